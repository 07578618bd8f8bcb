/*
 * Supplies one channel's SDK, activity, user, pay and extension adapters.
 */
package com.fenvoria.sdkadapter;

public interface IAdapterFactory {
    ISdkAdapter adapterSdk();

    IActivityAdapter adapterActivity();

    IUserAdapter adapterUser();

    IPayAdapter adapterPay();

    IExtendAdapter adapterExtend();
}
