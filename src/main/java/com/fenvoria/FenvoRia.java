/*
 * Singleton facade over the platform server and the channel adapters that ChannelAdapter supplies.
 * init must come first: it stores the product code that Connect sends with every request and
 * starts the channel SDK. pay creates the platform order before handing off to the channel, exit
 * either lets the channel show its dialog or reports success at once, and the lifecycle methods
 * must be called from the host activity's matching callbacks for the channel SDK to see them.
 */
package com.fenvoria;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.utils.CalviFenLog;
import com.fenvoria.utils.ChannelAdapter;

import org.json.JSONObject;

/**
 * Entry point of the SDK: init, pay and exit go to the channel adapters, and the activity
 * lifecycle goes to the channel's activity adapter.
 */
public class FenvoRia {
    private static final String TAG = "FenvoRia";
    private static FenvoRia instance;

    private String productCode;
    private String productKey;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized FenvoRia getInstance() {
        if (instance == null) {
            instance = new FenvoRia();
        }
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        // Until init runs, getProductCode returns null.
        this.productCode = productCode;
        this.productKey = productKey;
        ChannelAdapter.getInstance().adapterSdk().init(activity);
    }

    /**
     * Sent with every request to the platform server.
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * The platform order comes first; the channel's payment then runs on the UI thread.
     */
    public void pay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        Connect.getInstance().createOrder(orderInfo, roleInfo, new Connect.Callback() {
            @Override
            public void onSuccess(final JSONObject data) {
                // createOrder calls back on its worker thread, so the channel payment is posted to
                // the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing orderId or payParams reaches the adapter as an empty string.
                        ChannelAdapter.getInstance().adapterPay().pay(activity, data.optString("orderId"),
                                data.optString("payParams"), orderInfo, roleInfo);
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                // Runs on the worker thread; the server's code goes in the third argument, after
                // the message. A PayNotifier must be set, or this call throws
                // NullPointerException.
                CalviFenNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), message, code);
            }
        });
    }

    public void exit(Activity activity) {
        ISdkAdapter sdkAdapter = ChannelAdapter.getInstance().adapterSdk();
        // Channels with their own exit dialog take over here; otherwise the exit counts as
        // confirmed right away.
        if (sdkAdapter.isShowExitDialog()) {
            sdkAdapter.exit(activity);
        } else {
            CalviFenNotifier.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void registerGlobalReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CalviFenLog.d(TAG, "global receiver: " + intent.getAction());
            }
        };
        // Only screen on and off broadcasts are matched, and each is just logged.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Every call registers a new receiver on the given context.
        context.registerReceiver(receiver, filter);
    }

    public void onCreate(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onCreate(activity);
    }

    public void onStart(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onStart(activity);
    }

    public void onResume(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onStop(activity);
    }

    public void onRestart(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        ChannelAdapter.getInstance().adapterActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        ChannelAdapter.getInstance().adapterActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ChannelAdapter.getInstance().adapterActivity().onActivityResult(activity, requestCode, resultCode, data);
    }
}
