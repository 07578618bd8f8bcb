/*
 * Process-wide registry of the game's five callbacks plus a display flag and a log switch. The
 * game sets the notifiers, chaining the setters if it likes, and SDK code fetches them when a
 * result arrives; FenvoRia reads the pay and exit notifiers without a null check, so those must be
 * set before pay or exit.
 */
package com.fenvoria;

import com.fenvoria.notifier.ExitNotifier;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.CalviFenLog;

/**
 * Holds the game's notifiers, which the channel adapters answer through. The setters chain.
 */
public class CalviFenNotifier {
    private static CalviFenNotifier instance;

    /**
     * Each notifier is null until its setter runs; a later set replaces the earlier one.
     */
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private RealNameVerifyNotifier realNameVerifyNotifier;
    private boolean isLandScape;

    /**
     * Created on first use under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized CalviFenNotifier getInstance() {
        if (instance == null) {
            instance = new CalviFenNotifier();
        }
        return instance;
    }

    public CalviFenNotifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public CalviFenNotifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public CalviFenNotifier setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return this;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public CalviFenNotifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public CalviFenNotifier setRealNameVerifyNotifier(RealNameVerifyNotifier realNameVerifyNotifier) {
        this.realNameVerifyNotifier = realNameVerifyNotifier;
        return this;
    }

    public RealNameVerifyNotifier getRealNameVerifyNotifier() {
        return realNameVerifyNotifier;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    /**
     * CalviFenLog prints only in debug mode.
     */
    public void setDebugMode(boolean debugMode) {
        // A static flag, so the switch applies to every CalviFenLog caller, not just this
        // instance.
        CalviFenLog.debug = debugMode;
    }

    public String getGameUrl() {
        // Null when AppConfig has not loaded or config.properties lacks GameUrl.
        return AppConfig.getInstance().getConfigValue("GameUrl");
    }
}
