/*
 * Drives the startup sequence and the SDK event bridge for an H5 game screen. onCreate sets up the
 * helper utilities and calls initView, which may go full screen and then calls beforeInit;
 * beforeInit calls goInit unless waitForSdk holds it back. goInit registers every notifier before
 * calling FenvoRia init, and the init success callback loads the game URL and creates jsLink.
 * Login runs on a separate path: loginShow calls goPermission, which either requests permissions
 * or calls goLogin. SDK results are posted to the UI thread and passed to sendJS under fixed
 * method names.
 */
package com.calvifen.h5game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.calvifen.tools.ResUtil;
import com.calvifen.tools.WebUtil;
import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.ExitNotifier;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.utils.AppUtils;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.JSONObject;
import com.fenvoria.utils.CalviFenLog;
import com.ky.SysActivity;

import java.util.Date;

/**
 * Base activity that asks for consent, starts the SDK and then logs in. It forwards lifecycle
 * events to FenvoRia and sends SDK results to the game page through sendJS. Subclasses change the
 * flow through the waitForSdk, waitForOAID, showSplash, loadGame and sendJS hooks.
 */
public class BaseH5Activity extends SysActivity implements View.OnClickListener {

    private static final String LOG_TAG = "H5Activity";

    /**
     * Passed to FenvoRia init in goInit; the no-argument constructor leaves both as empty strings.
     */
    private String productCode = "";
    private String productKey = "";
    /**
     * Set in initView, so it holds the most recent instance that reached that step.
     */
    public static BaseH5Activity main;

    /**
     * Assigned only in addLoginListener; onClick uses it when a view with the loginImage id is
     * tapped.
     */
    public ImageView imgLogin;
    //是否全屏显示
    protected boolean isFullscreen = true;
    /**
     * Read both in beforeInit and on every focus gain, so turning it off stops both bar-hiding
     * calls.
     */
    protected boolean doHideLine = true;
    /**
     * Stays null until the init success callback creates it on the UI thread.
     */
    public H5Javascript jsLink;
    /**
     * Set as soon as goInit starts, before the SDK reports whether init succeeded.
     */
    public boolean isInit = false;

    public BaseH5Activity() {
    }

    public BaseH5Activity(String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
    }

    /**
     * Sends an empty data string.
     */
    public void sendJS(String method) {
        sendJS(method, "");
    }

    /**
     * Does nothing here; every notifier result ends up in this method, so a subclass must override
     * it for the page to receive anything.
     */
    public void sendJS(String method, String data) {

    }

    /**
     * Device info is collected before the permission step, which leads to goLogin.
     */
    public void loginShow() {
        DeviceInfo.getInstance().initDeviceInfo(this);
        goPermission();
    }

    /**
     * Below Android 6.0 there are no runtime permissions to request, so login starts at once.
     */
    public void goPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                boolean needsPermission = false;
                // needsPermission becomes true as soon as checkPermission finds an entry that is not
                // granted. With an empty array it stays false.
                for (String permission : permissions) {
                    if (checkPermission(permission)) {
                        needsPermission = true;
                        break;
                    }
                }

                long currentTime = new Date().getTime();
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                // A missing key gives 0, so on first run the elapsed time is the whole clock value
                // and the window test passes.
                long permissionTime = prefs.getLong("permissionTime", 0);

                // 距上次申请超过两天才再次申请权限
                if (needsPermission && (currentTime - permissionTime) > 172800000){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("permissionTime", currentTime);
                    // The timestamp is written before the request, so the two-day window runs from
                    // the request whatever the user answers.
                    editor.commit();

                    // This branch returns without calling goLogin.
                    sysRequestPermissions(permissions, permissionRequestCode);
                    Log.d(LOG_TAG, "requestPermissions中权限开始申请");
                } else {
                    // Reached inside the two-day window or when needsPermission is false, so
                    // login starts without asking again.
                    goLogin();
                }
            } catch (Exception e) {
                // Any exception in the check or the preference access falls back to a request
                // without storing a timestamp.
                sysRequestPermissions(permissions, permissionRequestCode);
            }
        } else {
            goLogin();
        }
    }

    @Override
    protected void goLogin() {
        User.getInstance().login(this);

        if (! waitForOAID())
            User.getInstance().sendInit(this);
    }

    private void fullScreen() {
        // Example: 1080×2340 gives 2.17 and takes the cutout path, while 1080×1920 gives 1.78 and
        // returns. In landscape the ratio is below 1, so it always returns.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        float aspectRatio = (float) height / width;
        // The cutout mode field set below is only available from Android 9.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;//9.0 系统以下
        if (aspectRatio < 1.9) return;//普通屏幕
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(layoutParams);
    }

    //隐藏状态栏和导航栏
    protected void hideFullScreenLine() {
        View decorView = getWindow().getDecorView();
        // With IMMERSIVE_STICKY a swipe shows the bars only for a moment before they hide again.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flag);
    }

    public void beforeInit() {
        // The SDK receives onCreate before goInit so that init follows the lifecycle call.
        FenvoRia.getInstance().onCreate(this);//生命周期接入
        if (doHideLine) hideFullScreenLine();

        // When waitForSdk returns true, goInit must be called later by whoever ends the wait.
        if (! waitForSdk()) goInit();
    }

    protected boolean waitForSdk() {
        return false;
    }
    
    public boolean waitForOAID() {
        return false;
    }

    public void goInit() {
        // Notifiers are registered before init so that the init result callback finds its
        // listener.
        isInit = true;

        Log.e(LOG_TAG, "sdk初始化执行完毕");
        initCalviFenNotifiers();
        FenvoRia.getInstance().init(this, productCode,productKey);
    }

    public void addLoginListener() {
        // The current layout must contain a view with the loginImage id.
        imgLogin = findViewById(ResUtil.getId("loginImage"));
        imgLogin.setVisibility(View.VISIBLE);
        imgLogin.setOnClickListener(this);
    }

    // Activity生命周期：onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebUtil.Init(this);
        DeviceInfo.getInstance().initBaseData(this);
        // ResUtil is ready before initView because subclasses look up layouts and ids through it.
        ResUtil.init(this);

        initView();

        // Without a splash, the welcome image is hidden at once.
        if (! showSplash())
            removeSplash();
        else
            doSplash();
    }

    protected boolean showSplash() {
        return false;
    }

    protected void doSplash() {
        // When there is no welcome image, no animation runs and nothing is scheduled.
        ImageView wel = findViewById(ResUtil.getId("welcomeImage"));
        if (wel != null){
            // Fades from 0.1 to full alpha, and the image is hidden 2000 ms after the handler
            // post.
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
            wel.startAnimation(animation);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    removeSplash();
                }
            }, 2000);
        }
    }

    protected void removeSplash() {
        ImageView wel = findViewById(ResUtil.getId("welcomeImage"));
        if (wel != null) wel.setVisibility(View.GONE);
    }

    /**
     * goInit may already have run inside beforeInit before the two CalviFenNotifier settings below
     * are applied.
     */
    protected void initView() {//状态栏和导航栏完全隐藏，并处理刘海屏问题
        main = this;

        if (isFullscreen) fullScreen();
        beforeInit();

        CalviFenNotifier.getInstance().setIsLandScape(false);
        CalviFenNotifier.getInstance().setDebugMode(true);
    }

    // Activity生命周期：onStart
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method calls super first and then forwards the same event to FenvoRia.
        FenvoRia.getInstance().onStart(this);
    }

    // 重载onActivityResult方法
    @Override
    protected void sysOnResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the SDK and nothing else handles it here.
        FenvoRia.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    // Activity生命周期：onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FenvoRia.getInstance().onDestroy(this);
    }

    // Activity生命周期：onNewIntent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FenvoRia.getInstance().onNewIntent(intent);
    }

    // Activity生命周期：onPause
    @Override
    protected void onPause() {
        super.onPause();
        FenvoRia.getInstance().onPause(this);
    }

    // Activity生命周期：onStop
    @Override
    protected void onStop() {
        super.onStop();
        FenvoRia.getInstance().onStop(this);
    }

    // Activity生命周期：onResume
    @Override
    protected void onResume() {
        super.onResume();
        FenvoRia.getInstance().onResume(this);
    }

    // Activity生命周期：onRestart
    @Override
    protected void onRestart() {
        super.onRestart();
        FenvoRia.getInstance().onRestart(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 调用SDK退出
            // For the back key, super is skipped and the SDK exit flow runs; on success its
            // ExitNotifier closes the process.
            FenvoRia.getInstance().exit(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example after a dialog closes, can bring the bars back, so they are
        // hidden again.
        if (hasFocus && doHideLine) hideFullScreenLine();// 隐藏状态栏
    }

    public void changeShow(String strData) {
        // The data string goes to the page as the _startLoading call.
        sendJS("_startLoading", strData);
    }

    /**
     * Called inside the login callback before the UI-thread post, so it runs on the SDK's callback
     * thread.
     */
    public void onLoginSuccessCB() {

    }

    public void initSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendJS("InitSuccess", "");
            }
        });
    }

    public void onWebLoadOver(){

    }

    /**
     * Loads again from the URL that CalviFenNotifier currently holds.
     */
    public void reload(){
        loadGame(CalviFenNotifier.getInstance().getGameUrl());
    }

    // 注册SDK的监听器
    protected void initCalviFenNotifiers() {
        // Each setter returns the notifier, so all five listeners are registered in one chain.
        CalviFenNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d("InitNotifierOnSuccess", "初始化成功");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bridge callbacks that loadGame registers read jsLink, which is
                        // assigned right after this in the same UI-thread task.
                        loadGame(CalviFenNotifier.getInstance().getGameUrl());
                        jsLink = new H5Javascript(BaseH5Activity.this);
                    }
                });
            }

            @Override
            public void onFailed(String code, String desc) {
                // A failed init is only logged, so the game is never loaded.
                CalviFenLog.d("InitNotifierOnFailed", code);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The string is built on the callback thread and captured by the runnable.
                String sUserInfo = userInfo.toString();
                CalviFenLog.d(LOG_TAG, "用户登录成功， account = " + sUserInfo);
                onLoginSuccessCB();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendJS("LoginSuccess", sUserInfo);
                    }
                });
            }

            @Override
            public void onCancel() {
                CalviFenLog.d(LOG_TAG, "用户取消登录");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendJS("LoginCancel");
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                CalviFenLog.d(LOG_TAG, "用户登录失败");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject o = new JSONObject();
                        // The page always gets this fixed message; the SDK code and message are
                        // not passed on.
                        o.put("message", "登录失败");
                        sendJS("LoginFailed", o.toString());
                    }
                });
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String kyOrderId, String cpOrderId, String extrasParams) {
                CalviFenLog.d(LOG_TAG, "支付成功: sdkOrderID = " + kyOrderId
                        + ",cpOrderID=" + cpOrderId + ",extrasParams=" + extrasParams);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject o = new JSONObject();
                        // Example payload: {"sdkOrderID":…,"cpOrderID":…,"extrasParams":…}, with
                        // each value passed through as given.
                        o.put("sdkOrderID", kyOrderId);
                        o.put("cpOrderID", cpOrderId);
                        o.put("extrasParams", extrasParams);
                        sendJS("PaySuccess", o.toString());
                    }
                });
            }

            @Override
            public void onCancel(String cpOrderId, String message) {
                CalviFenLog.d(LOG_TAG, "支付取消: message = " + message);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject o = new JSONObject();
                        o.put("cpOrderID", cpOrderId);
                        o.put("message", message);
                        sendJS("PayCancel", o.toString());
                    }
                });
            }

            @Override
            public void onFailed(String cpOrderId, String message, String extra) {
                CalviFenLog.d(LOG_TAG, "支付失败: message = " + message);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject o = new JSONObject();
                        o.put("cpOrderID", cpOrderId);
                        o.put("message", message);
                        sendJS("PayFailed", o.toString());
                    }
                });

            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                CalviFenLog.d(LOG_TAG, "退出通知");
                // 处理关闭游戏的处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The page is told about the exit before the process is ended.
                        sendJS("Exit");

                        AppUtils.exitGameProcess(BaseH5Activity.this);
                    }
                });
            }

            // A failed exit does nothing, so the game keeps running.
            @Override
            public void onFailed(String code, String message) {

            }
        }).setRealNameVerifyNotifier(new RealNameVerifyNotifier() {
            @Override
            public void onSuccess(RealNameVerifyInfo realNameVerifyInfo) {
                String sRealNameVerifyInfo = realNameVerifyInfo.toString();
                CalviFenLog.d(LOG_TAG, "实名认证成功: message = " + sRealNameVerifyInfo);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendJS("VerifyRealNameSuccess", sRealNameVerifyInfo);
                    }
                });
            }

            @Override
            public void onFailed(String message, String realNameVerifyInfo) {
                CalviFenLog.d(LOG_TAG, "实名认证失败: message = " + message + ", trace = " + realNameVerifyInfo);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject o = new JSONObject();
                        // Only the message is sent; the second argument is logged but not passed
                        // on.
                        o.put("message", message);
                        sendJS("VerifyRealNameFailed", o.toString());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button is hidden before login so that it cannot be tapped again while login is
        // running.
        if (v.getId() == ResUtil.getId("loginImage")) {
            imgLogin.setVisibility(View.INVISIBLE);
            User.getInstance().login(this);
        }
    }

    /**
     * Does nothing here; it is called from the init success callback and from reload.
     */
    public void loadGame(String url){

    }

}
