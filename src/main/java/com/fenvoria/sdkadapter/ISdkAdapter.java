/*
 * Channel SDK setup and exit; FenvoRia.exit reports success itself when isShowExitDialog is false.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    void checkUpdate(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
