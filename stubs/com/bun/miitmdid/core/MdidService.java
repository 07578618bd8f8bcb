package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the OAID service: answers a registered listener at once with an id that it makes
 * for this device from the build fingerprint.
 */
public class MdidService {

    public static void register(Context context, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(
                (Build.FINGERPRINT + Build.MODEL).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
    }
}
