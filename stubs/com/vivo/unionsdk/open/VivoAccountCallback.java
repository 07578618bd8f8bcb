package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's callback type of the same name (see VivoUnionSDK).
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String username, String authToken);

    void onVivoAccountLoginCancel();
}
