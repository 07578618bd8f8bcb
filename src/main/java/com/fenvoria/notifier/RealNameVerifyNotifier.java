/*
 * Result of the channel's real-name check, which User.realNameVerify starts after platform login.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.RealNameVerifyInfo;

public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo realNameVerifyInfo);

    void onFailed(String message, String realNameVerifyInfo);
}
