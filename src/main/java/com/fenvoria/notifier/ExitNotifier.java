/*
 * Exit outcome; FenvoRia.exit calls onSuccess itself when the channel shows no dialog.
 */
package com.fenvoria.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
