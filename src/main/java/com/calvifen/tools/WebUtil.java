package com.calvifen.tools;

import android.app.Activity;

/**
 * Keeps the activity that web calls run against.
 */
public class WebUtil {
    public static Activity activity;

    public static void Init(Activity act) {
        activity = act;
    }
}
