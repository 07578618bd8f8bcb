/*
 * Turns calls from the web page into activity and SDK calls: login and init go back to
 * BaseH5Activity, pay and role updates parse the page's JSON strings into the SDK's entities, and
 * closeApp asks the SDK to exit.
 */
package com.calvifen.h5game;

import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.utils.CalviFenLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the page's bridge calls reach: each call is handed to the activity or the SDK.
 */
public class H5Javascript {
    private static final String TAG = "H5Javascript";
    /**
     * Both the target of the page's login and init calls and the Activity handed to every SDK
     * call.
     */
    private final BaseH5Activity activity;

    public H5Javascript(BaseH5Activity activity) {
        this.activity = activity;
    }

    public void login() {
        activity.loginShow();
    }

    public void init() {
        activity.initSuccess();
    }

    /**
     * The amount is in fen. Malformed JSON is logged and no payment starts.
     */
    public void pay(String orderJson, String roleJson) {
        try {
            JSONObject o = new JSONObject(orderJson);
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderId(o.optString("cpOrderId"));
            // optInt yields 0 when amount is missing or not a number, and each optString field
            // yields an empty string, so an order JSON of {} with a valid role still starts a
            // payment.
            orderInfo.setAmount(o.optInt("amount"));
            orderInfo.setGoodsName(o.optString("goodsName"));
            orderInfo.setGoodsDesc(o.optString("goodsDesc"));
            // The role JSON is parsed before pay is called, so a malformed role string also ends
            // in the catch below with no payment started.
            FenvoRia.getInstance().pay(activity, orderInfo, toRoleInfo(roleJson));
        } catch (JSONException e) {
            CalviFenLog.d(TAG, "pay: " + e.getMessage());
        }
    }

    public void setRoleInfo(String roleJson) {
        try {
            User.getInstance().setGameRoleInfo(activity, toRoleInfo(roleJson), false);
        } catch (JSONException e) {
            CalviFenLog.d(TAG, "setRoleInfo: " + e.getMessage());
        }
    }

    public void closeApp() {
        FenvoRia.getInstance().exit(activity);
    }

    /**
     * Throws JSONException when roleJson does not parse as a JSON object; any missing key becomes
     * an empty string.
     */
    private static RoleInfo toRoleInfo(String roleJson) throws JSONException {
        JSONObject r = new JSONObject(roleJson);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(r.optString("roleId"));
        roleInfo.setRoleName(r.optString("roleName"));
        roleInfo.setRoleLevel(r.optString("roleLevel"));
        roleInfo.setVipLevel(r.optString("vipLevel"));
        roleInfo.setServerName(r.optString("serverName"));
        roleInfo.setPartyName(r.optString("partyName"));
        roleInfo.setBalance(r.optString("balance"));
        return roleInfo;
    }
}
