/*
 * Login outcome; Connect.login passes the platform's UserInfo to onSuccess.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}
