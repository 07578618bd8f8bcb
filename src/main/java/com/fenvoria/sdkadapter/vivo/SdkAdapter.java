/*
 * Connects framework lifecycle calls to the vivo SDK. init does not call the SDK; it only reports
 * success if an init notifier is set. exit shows the SDK's exit flow and reports success only when
 * the user confirms. isShowExitDialog returns true, and the version getters return null.
 */
package com.fenvoria.sdkadapter.vivo;

import android.app.Activity;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class SdkAdapter implements ISdkAdapter {

	@Override
	public void init(Activity activity) {
		
		// Without an init notifier, nothing is reported.
		if (CalviFenNotifier.getInstance().getInitNotifier() != null) {
			CalviFenNotifier.getInstance().getInitNotifier().onSuccess();
		}
		
	}

	@Override
	public void exit(Activity activity) {
		VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                CalviFenNotifier.getInstance().getExitNotifier().onSuccess();
            }
        });
	}
	@Override
	public boolean isShowExitDialog() {
		return true;
	}

	@Override
	public void checkUpdate(Activity activity) {
		
	}

	@Override
	public String getChannelSdkVersion() {
		return null;
	}

	

	@Override
	public String getSdkSubVersion() {
		return null;
	}
	

}
