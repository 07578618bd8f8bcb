/*
 * Covers leaving the game and the real-name check. The back key and the page's closeApp both open
 * the same exit dialog. Only its positive button sends Exit to the page, finishes the activity and
 * kills the process; ShadowProcess records the kill instead of ending the test JVM. Real-name
 * verification fails before sign-in and succeeds with the signed-in user's data.
 */
package com.raldevik.sgzj.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.fenvoria.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class ExitTest extends GameTest {

    /**
     * Fails the test if no dialog is showing. The idle call lets work posted by the click run
     * before the checks.
     */
    private static void answerExitDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void backKeyAsksAndConfirmEndsTheGame() {
        MainActivity activity = launchGame();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sent("Exit").isEmpty());
        // The negative button only closes the dialog: nothing goes to the page and the activity
        // keeps running.
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", sent("Exit").get(0));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageCloseAppAsksTheSame() throws Exception {
        MainActivity activity = launchGame();
        page(activity, "closeApp", "");
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", sent("Exit").get(0));
    }

    @Test
    public void realNameAfterLoginAndFailureBeforeSignIn() throws Exception {
        MainActivity activity = launchGame();
        User.getInstance().realNameVerify(activity);
        idle();
        // Without a signed-in user, the failure is posted to the main looper, so one idle is
        // enough to see it.
        assertEquals("获取实名制信息失败", new JSONObject(sent("VerifyRealNameFailed").get(0)).getString("message"));

        signIn(activity, "alice");
        // After sign-in the answer arrives from another thread, so it is awaited rather than read
        // at once; 30 is the age expected for this account.
        JSONObject info = new JSONObject(awaitSent("VerifyRealNameSuccess", 1));
        assertTrue(info.getBoolean("realName"));
        assertEquals(30, info.getInt("age"));
    }
}
