/*
 * Base class for the app tests. Before each test it starts a PlatformServer on the port taken from
 * the configured ServerUrl; afterwards it stops the server and clears ChannelAdapter's singleton
 * so the next test builds fresh adapters. The helpers launch MainActivity and drive the page
 * bridge through the Egret runtime's callFromPage. They read results back from Robolectric's
 * ShadowLog, where messages to the page appear under the EgretNative tag as "to page <method>:
 * <message>". Private fields are reached by reflection, both to fetch the runtime and to swap
 * adapters for recording proxies.
 */
package com.raldevik.sgzj.vivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.calvifen.h5game.H5Activity;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Runs the app as it starts (VivoApplication, MainActivity) with the platform-server stand-in,
 * and plays the page's part through the Egret stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // The port is parsed from ServerUrl so the server listens where the app will connect.
        server = PlatformServer.start(URI.create(AppConfig.getInstance().getConfigValue("ServerUrl")).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        set(ChannelAdapter.class, null, "instance", null);
    }

    protected static ActivityController<MainActivity> launch() {
        // setup runs create, start, postCreate, resume and visible, so the returned controller
        // holds an activity that is already shown.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** First launch: the agreement is accepted and the game is loaded. */
    protected static MainActivity launchGame() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.btnYes).performClick();
        // Idling lets the posted game initialization run before the caller inspects the activity.
        idle();
        return activity;
    }

    protected static EgretNativeAndroid runtime(MainActivity activity) throws Exception {
        return (EgretNativeAndroid) get(H5Activity.class, activity, "nativeAndroid");
    }

    protected static void page(MainActivity activity, String name, String message) throws Exception {
        // Acts as the page calling a native method, then drains the main looper so that
        // main-thread answers are logged before the caller reads them.
        runtime(activity).callFromPage(name, message);
        idle();
    }

    /** What the app sent to the page under the method name. */
    protected static List<String> sent(String method) {
        List<String> messages = new ArrayList<>();
        // Only entries with exactly this prefix count. The prefix is cut off, so the list holds
        // message bodies in log order.
        String prefix = "to page " + method + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNative")) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg.substring(prefix.length()));
        }
        return messages;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep each round, about five seconds in all. Each
        // round idles the main looper so answers posted from background threads get delivered; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the n-th message of the method and returns it. */
    protected static String awaitSent(String method, int n) throws InterruptedException {
        await(() -> sent(method).size() >= n);
        // n counts from 1: awaitSent("LoginSuccess", 2) waits for the second such message and
        // returns it.
        return sent(method).get(n - 1);
    }

    /** The page's login, answered in the vivo sign-in dialog with the name. */
    protected static void signIn(MainActivity activity, String name) throws Exception {
        page(activity, "login", "");
        // The sign-in dialog is expected to be the latest dialog shown, with the name field as its
        // custom view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Records the calls that reach the channel adapter kept in the field, then hands them on. */
    protected static List<Object[]> record(String field, Class<?> type) throws Exception {
        ChannelAdapter channel = ChannelAdapter.getInstance();
        Object adapter = get(ChannelAdapter.class, channel, field);
        List<Object[]> calls = new ArrayList<>();
        set(ChannelAdapter.class, channel, field, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Each call is stored as {method name, argument array} and then passed to the
                    // adapter that was in the field before, so behaviour is unchanged and return
                    // values flow back.
                    calls.add(new Object[]{method.getName(), args});
                    return method.invoke(adapter, args);
                }));
        return calls;
    }

    protected static Object get(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on type itself, so callers pass the declaring
        // class (H5Activity, SysActivity, ChannelAdapter) rather than the object's runtime class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        // With a null target this sets a static field, which is how ChannelAdapter.instance is
        // cleared.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
