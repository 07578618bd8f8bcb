/*
 * Payment outcome keyed by the game's order id; FenvoRia.pay passes the server's code as extra.
 */
package com.fenvoria.notifier;

public interface PayNotifier {
    void onSuccess(String kyOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId, String message);

    void onFailed(String cpOrderId, String message, String extra);
}
