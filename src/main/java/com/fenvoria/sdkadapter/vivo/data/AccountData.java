/*
 * Holds one ChannelUser for the logged-in account, created empty with a lazily built singleton;
 * every caller gets that same object and fills it in place.
 */
package com.fenvoria.sdkadapter.vivo.data;

import com.fenvoria.entity.ChannelUser;

public class AccountData {
    private static AccountData instance;
    private ChannelUser channelUser=new ChannelUser();//登录的用户信息

    public static AccountData getInstance() {
        if (instance == null) {
            instance = new AccountData();
        }
        return instance;
    }

    public ChannelUser getChannelUser() {
        return channelUser;
    }
}
