/*
 * An H5Activity subclass that passes its product code and key straight to the parent and, as an
 * identifier listener, copies the OAID it receives into the shared DeviceInfo singleton.
 */
package com.fenvoria.sdkadapter.vivo;

import android.os.Bundle;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.calvifen.h5game.H5Activity;
import com.fenvoria.utils.DeviceInfo;

public class VivoActivity extends H5Activity implements IIdentifierListener {

    public VivoActivity(String productCode, String productKey) {
        super(productCode, productKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // Only a null supplier skips the update; isSupport is not checked, so any non-null
        // supplier overwrites DeviceInfo's oaid.
        if (idSupplier == null) {
            return;
        }
        DeviceInfo.getInstance().oaid = idSupplier.getOAID();
        Log.d("idSupplier.getOAID()", DeviceInfo.getInstance().oaid);
    }
}
