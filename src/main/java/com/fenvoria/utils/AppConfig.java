/*
 * Loads config.properties from the assets and serves its values, such as ServerUrl and GameUrl, to
 * the SDK.
 */
package com.fenvoria.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from config.properties in the assets.
 */
public class AppConfig {
    private static final String CONFIG_FILE = "config.properties";
    private static AppConfig instance;
    private final Properties config = new Properties();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged, leaving every lookup null.
            CalviFenLog.d("AppConfig", "cannot read " + CONFIG_FILE + ": " + e.getMessage());
        }
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }
}
