package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's bridge types (see EgretNativeAndroid).
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
