/*
 * Provides static hooks that an Application calls from its attachBaseContext and onCreate.
 * attachBaseContext loads AppConfig and then registers the SDK receiver and the crash collector.
 * onCreate runs the channel adapter's application init and then two reflection steps on internal
 * framework classes, each in its own try block, so a failure in one is logged and the other still
 * runs.
 */
package com.calvifen.h5game;

import android.app.Application;
import android.content.Context;

import com.calvifen.tools.Logger;
import com.fenvoria.FenvoRia;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.CalviFenLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class H5ApplicationHelper {
    private static final String TAG = "H5Application";

    public  static boolean isInitX5 = true;

    public static void onCreate(Application application){
        CalviFenLog.d("FenvoRiaApplication", "onCreate");
        ChannelAdapter.getInstance().adapterActivity().onApplicationInit(application);

        try {
            // The hidden constructor is looked up and made accessible, and no object is created
            // from it.
            Class<?> packageParserPackageClazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> packageParserPackageCons = packageParserPackageClazz.getDeclaredConstructor(String.class);
            packageParserPackageCons.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }

        // 关闭隐藏API警告弹窗
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field mHiddenApiWarningShownField = activityThreadClazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShownField.setAccessible(true);
            // Sets the flag on the current ActivityThread instance through reflection.
            mHiddenApiWarningShownField.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }

    }

    public static void attachBaseContext(Context context) {
        CalviFenLog.d("FenvoRiaApplication", "attachBaseContext");

        // AppConfig is initialized first, before the receiver and the crash collector.
        AppConfig.getInstance().init(context);
        FenvoRia.getInstance().registerGlobalReceiver(context);
        CrashCollector.init(context);
    }
}
