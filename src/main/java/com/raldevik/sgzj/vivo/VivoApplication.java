/*
 * Initializes the Vivo SDK with the configured AppId before the parent application's onCreate.
 */
package com.raldevik.sgzj.vivo;

import com.calvifen.h5game.H5Application;
import com.fenvoria.utils.AppConfig;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoApplication extends H5Application {

    @Override
    public void onCreate() {
        // 初始化VivoSDK
        VivoUnionSDK.initSdk(this, AppConfig.getInstance().getConfigValue("AppId"), false);

        super.onCreate();
    }

}
