/*
 * Forwards to the vivo union SDK's static login, payment and missed-order calls without keeping
 * any state. The missed-order calls work as a set: a handler is registered with a context, queries
 * go by openId, and completed transactions are reported by number, singly or as a list.
 */
package com.fenvoria.sdkadapter.vivo.common;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/**
 * Thin calls into the vivo SDK.
 */
public class VivoUnionHelper {

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, vivoPayInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos) {
        VivoUnionSDK.reportOrderComplete(transNos);
    }

    /**
     * Reports the order complete once its goods have been delivered.
     */
    public static void reportOrderComplete(String transNo, boolean delivered) {
        // When delivered is false nothing is reported, so the order stays open for a later report
        // once delivery succeeds.
        if (delivered) reportOrderComplete(transNo);
    }

    public static void reportOrderComplete(String transNo) {
        // Wraps the number in an immutable one-element list for the list overload.
        reportOrderComplete(Collections.singletonList(transNo));
    }

    /**
     * The SDK answers the registered MissOrderEventHandler with the account's missed orders.
     */
    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.queryMissOrderResult(openId);
    }
}
