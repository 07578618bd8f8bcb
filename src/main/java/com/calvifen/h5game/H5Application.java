package com.calvifen.h5game;

import android.app.Application;
import android.content.Context;

/**
 * Hands the application start to H5ApplicationHelper: the config is loaded in attachBaseContext,
 * before any onCreate reads it.
 */
public class H5Application extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        H5ApplicationHelper.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        H5ApplicationHelper.onCreate(this);
    }
}
