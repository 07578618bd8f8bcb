package com.fenvoria;

import android.app.Activity;

import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.utils.ChannelAdapter;

/**
 * The player's account: channel login, the device report, the role and the real-name check.
 */
public class User {
    private static User instance;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        ChannelAdapter.getInstance().adapterUser().login(activity);
    }

    public void sendInit(Activity activity) {
        Connect.getInstance().sendInit(activity);
    }

    public void setGameRoleInfo(Activity activity, RoleInfo roleInfo, boolean create) {
        ChannelAdapter.getInstance().adapterUser().setRole(activity, roleInfo, create);
    }

    /**
     * Runs after each successful platform login; the answer reaches the RealNameVerifyNotifier.
     */
    public void realNameVerify(Activity activity) {
        ChannelAdapter.getInstance().adapterUser().realNameVerify(activity);
    }
}
