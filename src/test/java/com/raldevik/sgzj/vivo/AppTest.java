/*
 * Checks the app end to end under Robolectric. It covers application start-up (config, SDK init,
 * crash handler, screen-off receiver), the first-launch agreement screen, and what accepting or
 * declining it does. It also covers the page bridge, lifecycle forwarding to the channel's
 * activity adapter, and the hooks MainActivity offers to subclasses. Each test runs on GameTest,
 * so the platform server is up and ChannelAdapter is cleared afterwards. Most evidence comes from
 * log lines written under fixed tags.
 */
package com.raldevik.sgzj.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.utils.AppConfig;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppTest extends GameTest {

    @Test
    public void appStartLoadsConfigAndSetsUpTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VivoApplication);
        assertEquals("http://localhost:18765/game/index.html", AppConfig.getInstance().getConfigValue("GameUrl"));
        // SDK initialization is seen only through its log line, which carries the app id read from
        // the config.
        assertTrue(logs("VivoUnionSDK").contains("initSdk appId=YOUR_VIVO_APP_ID"));

        // Querying missed orders for an unknown user is expected to reach the activity's handler
        // with an empty list, logged under Activity.vivo.
        VivoUnionSDK.queryMissOrderResult("nobody");
        assertTrue(logs("Activity.vivo").contains("registerOrderResultEventHandler: orderResultInfos = []"));

        // Invoking the default handler directly checks that the app installed one that logs the
        // throwable's message under CrashUtils.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(logs("CrashUtils").get(0).contains("boom"));

        // A non-empty list shows that some receiver is registered for screen-off at the
        // application level.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAcceptingLoadsTheGame() throws Exception {
        MainActivity activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll).getVisibility());
        CharSequence text = ((TextView) activity.findViewById(R.id.txt)).getText();
        assertTrue(text.toString().contains("《用户协议》"));
        // Two URLSpans mean both links in the agreement text are clickable.
        assertEquals(2, ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length);
        // No initialize line may appear before acceptance, because the game must not load until
        // the agreement is accepted.
        assertTrue(logs("EgretNative").stream().noneMatch(m -> m.startsWith("initialize")));

        activity.findViewById(R.id.btnYes).performClick();
        idle();
        // Accepting stores permit = 1 in the activity's private preferences, which later launches
        // read to skip the agreement.
        assertEquals(1, activity.getPreferences(Activity.MODE_PRIVATE).getLong("permit", 0));
        assertTrue(logs("EgretNative").contains("initialize http://localhost:18765/game/index.html"));
        EgretNativeAndroid runtime = runtime(activity);
        // The exact key set checks that every page method and the three runtime events are
        // registered, and nothing else.
        assertEquals(Set.of("login", "init", "pay", "setRoleInfo", "closeApp", "sendToNative", "@onState", "@onError",
                "@onJSError"), ((Map<?, ?>) get(EgretNativeAndroid.class, runtime, "interfaces")).keySet());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The runtime's root layout must be the first child of the content view, which means the
        // game view has replaced the agreement layout.
        assertSame(runtime.getRootFrameLayout(), content.getChildAt(0));
    }

    @Test
    public void declineFinishesAndStoresNothing() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.btnNo).performClick();
        assertTrue(activity.isFinishing());
        // Declining leaves permit at its default of 0, so the next launch shows the agreement
        // again.
        assertEquals(0, activity.getPreferences(Activity.MODE_PRIVATE).getLong("permit", 0));

        assertEquals(View.VISIBLE, launch().get().findViewById(R.id.scroll).getVisibility());
    }

    @Test
    public void laterLaunchLoadsTheGameAtOnce() {
        launchGame();
        MainActivity activity = launch().get();
        idle();
        // With permit already stored, the second launch has no agreement view and initializes the
        // runtime at once, giving two initialize lines across the two launches.
        assertNull(activity.findViewById(R.id.scroll));
        assertEquals(2, logs("EgretNative").stream().filter(m -> m.startsWith("initialize")).count());
    }

    @Test
    public void pageInitAndSendToNativeAreAnswered() throws Exception {
        MainActivity activity = launchGame();
        page(activity, "init", "");
        assertEquals("", sent("InitSuccess").get(0));
        page(activity, "sendToNative", "x");
        assertEquals("Get message: x", sent("sendToJS").get(0));
    }

    @Test
    public void lifecycleReachesTheRuntimeAndTheChannel() throws Exception {
        // Recording is installed before launch so that onCreate is captured as well.
        List<Object[]> calls = record("activityAdapter", IActivityAdapter.class);
        ActivityController<MainActivity> controller = launch();
        controller.pause().resume();
        assertTrue(logs("EgretNative").containsAll(List.of("pause", "resume")));
        // This sequence drives onRestart and onNewIntent. The activity-result call then goes
        // through SysActivity's onActivityResult.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        List<String> names = new ArrayList<>();
        for (Object[] call : calls) names.add((String) call[0]);
        assertTrue(names.containsAll(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onDestroy")));
    }

    @Test
    public void hooksForSubclasses() throws Exception {
        MainActivity activity = launch().get();
        activity.addLoginListener();
        // addLoginListener shows the login image; clicking it hides the image and opens a dialog.
        assertEquals(View.VISIBLE, activity.imgLogin.getVisibility());
        activity.imgLogin.performClick();
        assertEquals(View.INVISIBLE, activity.imgLogin.getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.findViewById(R.id.btnYes).performClick();
        idle();
        // reload is expected to initialize the runtime a second time, hence two initialize lines.
        activity.reload();
        assertEquals(2, logs("EgretNative").stream().filter(m -> m.startsWith("initialize")).count());
        activity.changeShow("50");
        // changeShow hands its argument to the page as a _startLoading message.
        assertEquals("50", sent("_startLoading").get(0));
    }
}
