/*
 * Channel account calls; User forwards login, setRole and realNameVerify here, the last one after
 * each successful platform login.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void realNameVerify(Activity activity);

    void setRole(Activity activity, RoleInfo roleInfo, boolean create);

    ChannelUser getChannelUser(Activity activity);

    void gameStart(Activity activity);
}
