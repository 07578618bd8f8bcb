package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret native runtime (a renderer, not rebuilt). It renders nothing: its root
 * view shows the loaded URL, it keeps the interfaces registered on it so that a run can play the
 * page's part (callFromPage), and it logs what the app sends to the page under the tag
 * "EgretNative".
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";

    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final TextView screen;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        screen = new TextView(context);
        rootFrameLayout.addView(screen);
    }

    /**
     * Nothing is rendered, so no OpenGL ES version is needed.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) return false;
        Log.i(TAG, "initialize " + url);
        screen.setText("Egret: " + url);
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /**
     * What the app sends to the page.
     */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to page " + name + ": " + message);
    }

    /**
     * Plays the page: calls the interface registered under the name.
     */
    public void callFromPage(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }
}
