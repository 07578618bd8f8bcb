package com.ky;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Permission and activity-result plumbing under the game activities.
 */
public class SysActivity extends Activity {

    protected String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    protected int permissionRequestCode = 1001;

    /**
     * True while the permission is not granted, so the caller knows it still has to ask.
     */
    protected boolean checkPermission(String permission) {
        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    protected void sysRequestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    // Whatever the answer, login goes on once the request is answered.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) goLogin();
    }

    protected void goLogin() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sysOnResult(requestCode, resultCode, data);
    }

    protected void sysOnResult(int requestCode, int resultCode, Intent data) {
    }
}
