/*
 * Looks up id and layout resource numbers by name at run time; init must run first, or every
 * lookup fails on the null context.
 */
package com.calvifen.tools;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    private static int getIdentifier(String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
