/*
 * Channel payment: FenvoRia.pay calls pay on the UI thread with the platform's orderId and
 * payParams string.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

public interface IPayAdapter {
    void pay(Activity activity, String orderId, String payParams, OrderInfo orderInfo, RoleInfo roleInfo);

    void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);

    String getPayParams();
}
