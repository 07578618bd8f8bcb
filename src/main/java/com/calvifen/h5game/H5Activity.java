/*
 * Shows a user agreement until it is accepted, then runs the game in the Egret native runtime.
 * initView inflates the consent layout and configures the runtime before calling super.initView,
 * whose waitForSdk call shows the agreement until a stored permit flag exists. Accepting stores
 * the flag and calls goInit. The SDK's init success then calls loadGame, which starts the runtime
 * with the URL, connects bridge names to jsLink and swaps the content view. sendJS pushes each SDK
 * event to the page through the runtime.
 */
package com.calvifen.h5game;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvifen.tools.ResUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class H5Activity extends BaseH5Activity {

    private final String TAG = "MainActivity";
    /**
     * Created in initView and used by loadGame, sendJS, onPause and onResume.
     */
    private EgretNativeAndroid nativeAndroid;

    private Button btnYes;
    private Button btnNo;
    private ScrollView scroll;
    private TextView txt;
    /**
     * When set, it is shown instead of strTxt; it must be set before onCreate runs, because
     * waitForSdk reads it during initView.
     */
    public Spanned strHtml;
    public String strTxt;
    /**
     * Set before super.onCreate so that it is already available while initView runs.
     */
    public static H5Activity main;

    public H5Activity() {
        super();
    }

    public H5Activity(String productCode, String productKey) {
        super(productCode, productKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        main = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls, which depend on it.
        setContentView(ResUtil.getLayout("activity_h5"));

        btnYes = findViewById(ResUtil.getId("btnYes"));
        btnNo = findViewById(ResUtil.getId("btnNo"));
        scroll = findViewById(ResUtil.getId("scroll"));
        txt = findViewById(ResUtil.getId("txt"));
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        this.nativeAndroid = new EgretNativeAndroid(this);
        // On failure it returns before super.initView, so neither beforeInit nor SDK init runs.
        if (!this.nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 显示FPS
         */
        this.nativeAndroid.config.showFPS = false;

        /**
         * 输出FPS的间隔
         */
        this.nativeAndroid.config.fpsLogTime = 30;

        /**
         * 是否禁用本地渲染
         */
        this.nativeAndroid.config.disableNativeRender = false;

        /**
         * 是否清除缓存
         */
        this.nativeAndroid.config.clearCache = false;

        /**
         * 加载超时，0为不限时
         */
        this.nativeAndroid.config.loadingTimeout = 0L;

        /**
         * 开启沉浸模式
         */
        this.nativeAndroid.config.immersiveMode = true;

        /**
         * 适配刘海屏
         */
        this.nativeAndroid.config.useCutout = true;

        // Called last so that waitForSdk finds scroll and txt already bound.
        super.initView();
    }

    @Override
    public void onClick(View v) {
        // super handles the loginImage case; the two checks below cover the agreement buttons.
        super.onClick(v);

        if (v.getId() == btnYes.getId()) {
            scroll.setVisibility(View.INVISIBLE);
            final SharedPreferences.Editor e = getPreferences(MODE_PRIVATE).edit();
            // Stored as long 1; waitForSdk treats any value other than 0 as consent.
            e.putLong("permit", 1);
            e.commit();
            // Starts the SDK init that waitForSdk deferred.
            goInit();
        }
        if (v.getId() == btnNo.getId()) {
            // Declining stores nothing, so the agreement is shown again on the next launch.
            finish();
        }
    }

    // 未同意协议前显示协议内容并暂缓SDK初始化
    @Override
    protected boolean waitForSdk() {
        // getPreferences uses a file private to this activity class, which also holds the
        // permissionTime value used by goPermission.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        long permit = prefs.getLong("permit", 0);

        if (permit == 0) {
            scroll.setVisibility(View.VISIBLE);

            if (strHtml != null) {
                // LinkMovementMethod makes the anchors in the HTML text tappable.
                txt.setMovementMethod(LinkMovementMethod.getInstance());
                txt.setText(strHtml);
            } else {
                txt.setText(strTxt);
            }

            // Returning true makes beforeInit skip goInit.
            return true;
        }

        return false;
    }

    @Override
    public void loadGame(String url){
        super.loadGame(url);

        // If this fails, no bridge names are registered and the consent layout stays on screen.
        if (!this.nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        this.nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                jsLink.login();
            }
        });
        this.nativeAndroid.setExternalInterface("init", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                jsLink.init();
            }
        });

        // 启动支付
        this.nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                try {
                    // The parameter must be JSON with data1 and data2 strings; bad JSON or a
                    // missing key throws JSONException, which is printed, and no payment starts.
                    JSONObject obj = new JSONObject(param);
                    jsLink.pay(obj.getString("data1"), obj.getString("data2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 上报角色信息
        this.nativeAndroid.setExternalInterface("setRoleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                jsLink.setRoleInfo(param);
            }
        });

        // 关闭游戏
        this.nativeAndroid.setExternalInterface("closeApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                jsLink.closeApp();
            }
        });

        setExternalInterfaces();
        // The runtime view replaces the consent layout only after all bridge names are registered.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    @Override
    public void sendJS(String method, String data) {
        super.sendJS(method, data);
        // The method name is used as the page-side interface name, and data is passed unchanged.
        this.nativeAndroid.callExternalInterface(method, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The runtime is paused after the SDK has received onPause.
        this.nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册外部接口（自定义）
     */
    private void setExternalInterfaces() {
        // Echoes each message back to the page through sendToJS with a prefix.
        this.nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // These three names are only logged.
        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
