package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the vivo union SDK (sign-in, billing, exit and real-name services, not rebuilt).
 * Sign-in is a plain dialog with a name field; billing answers unpaid and holds each order;
 * exit is a plain confirm/cancel dialog; real-name answers verified for a signed-in account.
 * initSdk starts a fresh session.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    /**
     * Whether payments answer paid. Nothing here turns it on: only test code turns payments paid.
     */
    static boolean answerPaid;
    static final List<Order> orders = new ArrayList<>();
    private static int transCount;
    private static String signedIn;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;

    static class Order {
        final String account;
        final OrderResultInfo result;
        boolean paid;
        boolean complete;

        Order(String account, OrderResultInfo result, boolean paid) {
            this.account = account;
            this.result = result;
            this.paid = paid;
        }
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + appId);
        orders.clear();
        signedIn = null;
        answerPaid = false;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * OK answers the account callback with the name typed in, Cancel answers its cancel.
     */
    public static void login(Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("vivo账号");
        new AlertDialog.Builder(activity)
                .setTitle("vivo账号登录")
                .setView(name)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signedIn = name.getText().toString();
                        String openId = UUID.nameUUIDFromBytes(signedIn.getBytes(StandardCharsets.UTF_8)).toString();
                        accountCallback.onVivoAccountLogin(openId, signedIn, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountCallback.onVivoAccountLoginCancel();
                    }
                })
                .show();
    }

    /**
     * Holds the order under the payer (extUid) and answers unpaid (-1) unless a test turned
     * payments paid (0).
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        Map<String, String> params = payInfo.toMapParams();
        int code = answerPaid ? 0 : -1;
        OrderResultInfo result = new OrderResultInfo(params.get("cpOrderNumber"), "VT" + (++transCount), code);
        orders.add(new Order(params.get("extUid"), result, answerPaid));
        Log.i(TAG, "payV2 " + result);
        callback.onVivoPayResult(code, result);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /**
     * Answers the registered handler with the account's orders that are paid and not complete.
     */
    public static void queryMissOrderResult(String openId) {
        List<OrderResultInfo> missed = new ArrayList<>();
        for (Order order : orders) {
            if (order.paid && !order.complete && order.account != null && order.account.equals(openId)) {
                missed.add(order.result);
            }
        }
        Log.i(TAG, "queryMissOrderResult " + openId + ": " + missed.size());
        if (missOrderEventHandler != null) missOrderEventHandler.process(missed);
    }

    public static void reportOrderComplete(List<String> transNos) {
        Log.i(TAG, "reportOrderComplete " + transNos);
        for (Order order : orders) {
            if (transNos.contains(order.result.getTransNo())) order.complete = true;
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    /**
     * A signed-in account is verified, at a plain adult age; with none signed in it fails.
     */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (signedIn != null) {
            callback.onGetRealNameInfoSucc(true, 30);
        } else {
            callback.onGetRealNameInfoFailed();
        }
    }
}
