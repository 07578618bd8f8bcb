/*
 * Writes a throwable's stack trace, causes included, to the error log under one tag.
 */
package com.fenvoria.exception;

import android.util.Log;

public class CrashUtils {
    private static final String TAG = "CrashUtils";

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
