/*
 * Logs error messages under one fixed tag; a null message prints as "null".
 */
package com.calvifen.tools;

import android.util.Log;

public class Logger {
    private static final String TAG = "CalviFen";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
