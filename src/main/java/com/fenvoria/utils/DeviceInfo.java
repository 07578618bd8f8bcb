/*
 * Gathers device identifiers into one shared instance whose public fields start as empty strings
 * rather than null. initBaseData fills the model and OS release from Build. initDeviceInfo reads
 * the Android ID and, when allowed, the IMEI. It also hands OAID retrieval to MdidService when the
 * activity can receive the result, so oaid is not set by these methods.
 */
package com.fenvoria.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidService;
import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * What the device report tells the platform about this device.
 */
public class DeviceInfo {
    /**
     * Whether permission-gated identifiers (the IMEI) may be read; a channel may turn it off.
     */
    public static boolean permission = true;
    private static DeviceInfo instance;

    public String model = "";
    public String osVersion = "";
    public String androidId = "";
    public String imei = "";
    public String oaid = "";

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void initBaseData(Activity activity) {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * An activity that is an IIdentifierListener gets the OAID through OnSupport.
     */
    public void initDeviceInfo(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID is stored as an empty string, so readers of androidId never see null.
        androidId = id != null ? id : "";
        // Both the channel switch and the runtime grant must hold. Otherwise imei keeps its
        // previous value, which is empty on a fresh instance.
        if (permission && activity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (deviceId != null) imei = deviceId;
            } catch (SecurityException e) {
                CalviFenLog.d("DeviceInfo", "imei: " + e.getMessage());
            }
        }
        // If the activity does not implement the listener, no OAID registration happens and oaid
        // stays as it was.
        if (activity instanceof IIdentifierListener) {
            MdidService.register(activity, (IIdentifierListener) activity);
        }
    }
}
