/*
 * Supplies the product code and key, the agreement HTML and an empty permission list to the H5
 * activity chain. It also receives the device OAID through the identifier listener and stores it
 * in DeviceInfo.
 */
package com.raldevik.sgzj.vivo;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.calvifen.h5game.H5Activity;
import com.fenvoria.utils.DeviceInfo;

public class MainActivity extends H5Activity implements IIdentifierListener {

    public MainActivity(){
        super("YOUR_PRODUCT_CODE","YOUR_PRODUCT_KEY");
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // Assigned before super.onCreate because initView, called from onCreate, reads it through
        // waitForSdk.
        strHtml = Html.fromHtml("<font >亲爱的玩家你好：</font>"
                        + "<br/><font>"
                        + "\t\t\t\t感谢您使用本游戏，在开始游戏之前，需要您阅读并同意《用户协议》以及《隐私协议》，若您拒绝将无法继续本游戏。</font>"
                + "<br/><br/><a color=\"#FF5E75\" href='https://portal.example/user_agreement.html' >《用户协议》</a>"
                + "<font > 以及</font>"
                + "<a color=\"#FF5E75\" href='https://portal.example/privacy_policy.html'>《隐私协议》</a>"
        );
        super.onCreate(saveInstanceState);
        // An empty array means goPermission finds no entry to check, so needsPermission stays
        // false and it goes straight to goLogin.
        permissions = new String[]{};
    }

	@Override
	public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
		// A null supplier leaves the stored OAID unchanged.
		if (idSupplier == null) {
		    return;
		}
		// The value goes into the shared DeviceInfo singleton.
		DeviceInfo.getInstance().oaid = idSupplier.getOAID();
		Log.d("idSupplier.getOAID()", DeviceInfo.getInstance().oaid);
	}
}
