package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's callback type of the same name (see VivoUnionSDK).
 */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
