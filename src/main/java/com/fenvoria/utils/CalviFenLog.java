package com.fenvoria.utils;

import android.util.Log;

/**
 * Debug log that prints only in debug mode (CalviFenNotifier.setDebugMode).
 */
public class CalviFenLog {
    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }
}
