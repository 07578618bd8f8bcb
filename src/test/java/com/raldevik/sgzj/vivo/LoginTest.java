/*
 * Tests the page's login through the sign-in dialog. The cases are successive sign-ins with
 * different names, an empty name, an unreachable server, cancelling, and how often the phone-state
 * permission is requested. Results are read from messages sent to the page and from the device
 * reports the platform server collects.
 */
package com.raldevik.sgzj.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ky.SysActivity;
import com.fenvoria.utils.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends GameTest {

    @Test
    public void twoNamesSignInOneAfterTheOther() throws Exception {
        MainActivity activity = launchGame();
        // oaid is cleared first, so the non-empty oaid in the later report shows it was filled
        // again before the report was sent.
        DeviceInfo.getInstance().oaid = "";
        signIn(activity, "alice");
        JSONObject alice = new JSONObject(awaitSent("LoginSuccess", 1));
        signIn(activity, "bob");
        JSONObject bob = new JSONObject(awaitSent("LoginSuccess", 2));

        assertEquals("alice", alice.getString("username"));
        assertEquals("bob", bob.getString("username"));
        assertNotEquals(alice.getString("uid"), bob.getString("uid"));
        assertNotEquals(alice.getString("token"), bob.getString("token"));
        assertFalse(alice.getString("token").isEmpty());

        // Each successful sign-in is expected to produce one device report, hence two.
        await(() -> server.deviceReports.size() == 2);
        String oaid = server.deviceReports.get(0).get("oaid");
        assertFalse(oaid.isEmpty());
        assertEquals(DeviceInfo.getInstance().oaid, oaid);
        assertEquals("YOUR_PRODUCT_CODE", server.deviceReports.get(0).get("productCode"));
        // After bob signs in, missed orders are queried for bob and none are found.
        assertTrue(logs("VivoUnionSDK").contains("queryMissOrderResult bob: 0"));
    }

    @Test
    public void refusedOrUnreachableLoginFails() throws Exception {
        MainActivity activity = launchGame();
        signIn(activity, "");
        // An empty name is refused and yields the fixed failure message.
        assertEquals("{\"message\":\"登录失败\"}", awaitSent("LoginFailed", 1));

        // With the server stopped the request cannot connect; this must also end in LoginFailed
        // and never in a success.
        server.stop();
        signIn(activity, "carol");
        awaitSent("LoginFailed", 2);
        assertTrue(sent("LoginSuccess").isEmpty());
    }

    @Test
    public void cancelInTheSignInDialog() throws Exception {
        MainActivity activity = launchGame();
        page(activity, "login", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", sent("LoginCancel").get(0));
    }

    @Test
    public void permissionIsAskedAtMostEveryTwoDays() throws Exception {
        MainActivity activity = launchGame();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        set(SysActivity.class, activity, "permissions", permissions);

        // The permissions field was just replaced, so assertSame can show that this very array was
        // requested.
        page(activity, "login", "");
        assertSame(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No dialog appears yet, because the permission request comes first; the time of asking is
        // stored as permissionTime.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.getPreferences(Activity.MODE_PRIVATE).getLong("permissionTime", 0) > 0);
        // Answering on the same request code makes SysActivity call goLogin whatever the result,
        // and that now shows the sign-in dialog.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[]{-1});
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());

        first.dismiss();
        page(activity, "login", "");
        // A second login soon after shows a fresh sign-in dialog rather than waiting on another
        // permission answer.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }
}
