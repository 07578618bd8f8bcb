package com.fenvoria.utils;

import android.app.Activity;
import android.os.Process;

public class AppUtils {

    /**
     * Finishes the activity and ends the app's process.
     */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
