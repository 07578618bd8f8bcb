/*
 * Sends the three platform requests (login, device report, order) through one helper that prefixes
 * the product code, posts on a new thread and splits the reply into onSuccess with the data object
 * or onFailed with code and message. Callbacks run on that worker thread, so callers that touch
 * the UI must switch threads, as FenvoRia.pay does.
 */
package com.fenvoria.net;

import android.app.Activity;

import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.CalviFenLog;
import com.fenvoria.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * Client of the platform server (ServerUrl in the config). Every request is a form POST that
 * carries the product code and runs off the UI thread; the server answers
 * {"code":0,"data":{…}}, or another code with "msg".
 */
public class Connect {
    private static final String TAG = "Connect";
    private static Connect instance;
    /**
     * One client, reused by every request thread.
     */
    private final HttpClient httpClient = new HttpClient();

    /**
     * Called on the request's worker thread, not the UI thread.
     */
    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailed(String code, String message);
    }

    public static synchronized Connect getInstance() {
        if (instance == null) {
            instance = new Connect();
        }
        return instance;
    }

    /**
     * Logs the channel user in on the platform; after success the channel's real-name check runs.
     */
    public void login(final Activity activity, ChannelUser channelUser, final LoginNotifier notifier) {
        request("login", new QueryParam[]{
                new QueryParam("userId", channelUser.getUserId()),
                new QueryParam("token", channelUser.getToken())}, new Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Missing fields of data become empty strings in UserInfo; the real-name check
                // starts only after the notifier has returned, still on the worker thread.
                notifier.onSuccess(new UserInfo(data.optString("uid"), data.optString("username"), data.optString("token")));
                User.getInstance().realNameVerify(activity);
            }

            @Override
            public void onFailed(String code, String message) {
                notifier.onFailed(code, message);
            }
        });
    }

    /**
     * The device report.
     */
    public void sendInit(Activity activity) {
        DeviceInfo device = DeviceInfo.getInstance();
        // The reply only reaches the log; nothing is passed back to the caller either way.
        request("init", new QueryParam[]{
                new QueryParam("model", device.model),
                new QueryParam("osVersion", device.osVersion),
                new QueryParam("androidId", device.androidId),
                new QueryParam("imei", device.imei),
                new QueryParam("oaid", device.oaid)}, new Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                CalviFenLog.d(TAG, "device report sent");
            }

            @Override
            public void onFailed(String code, String message) {
                CalviFenLog.d(TAG, "device report failed: " + code + " " + message);
            }
        });
    }

    /**
     * The platform order; data holds its orderId and the channel's payParams (a JSON string).
     */
    public void createOrder(OrderInfo orderInfo, RoleInfo roleInfo, Callback callback) {
        // The amount goes through String.valueOf, so 600 fen is sent as "600" and an unset amount
        // as "null".
        request("order", new QueryParam[]{
                new QueryParam("cpOrderId", orderInfo.getCpOrderId()),
                new QueryParam("amount", String.valueOf(orderInfo.getAmount())),
                new QueryParam("goodsName", orderInfo.getGoodsName()),
                new QueryParam("goodsDesc", orderInfo.getGoodsDesc()),
                new QueryParam("roleId", roleInfo.getRoleId()),
                new QueryParam("roleName", roleInfo.getRoleName()),
                new QueryParam("serverName", roleInfo.getServerName())}, callback);
    }

    private void request(final String path, QueryParam[] params, final Callback callback) {
        // One slot more than params: productCode takes index 0 and the caller's fields follow in
        // order, so login's two fields become three.
        final QueryParam[] all = new QueryParam[params.length + 1];
        all[0] = new QueryParam("productCode", FenvoRia.getInstance().getProductCode());
        System.arraycopy(params, 0, all, 1, params.length);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    // No separator is added between ServerUrl and path, so ServerUrl must carry
                    // any trailing slash the server expects.
                    result = httpClient.post(AppConfig.getInstance().getConfigValue("ServerUrl") + path, all).getJSONObject();
                } catch (Exception e) {
                    // Any failure to send, read or parse lands here as code "-1" with the
                    // exception's message, which may be null.
                    callback.onFailed("-1", e.getMessage());
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                // A missing or non-numeric code defaults to -1 and fails. Example: {"code":0} with
                // no data gives onSuccess an empty object; {"code":3,"msg":"x"} gives
                // onFailed("3","x").
                if (result.optInt("code", -1) == 0) {
                    callback.onSuccess(data != null ? data : new JSONObject());
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }
        }).start();
    }
}
