/*
 * Outcome of the channel SDK's start, with code and description on failure.
 */
package com.fenvoria.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String desc);
}
