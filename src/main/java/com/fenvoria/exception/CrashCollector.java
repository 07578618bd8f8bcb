package com.fenvoria.exception;

import android.content.Context;

/**
 * Logs every uncaught exception, then hands it on to the handler that was there before.
 */
public class CrashCollector {

    public static void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                CrashUtils.printThrowableInfo(throwable);
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        });
    }
}
