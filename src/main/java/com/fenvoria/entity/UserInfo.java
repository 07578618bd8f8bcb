package com.fenvoria.entity;

import com.fenvoria.utils.JSONObject;

/**
 * The platform account after login; toString is the JSON that the page gets.
 */
public class UserInfo {
    private final String uid;
    private final String username;
    private final String token;

    public UserInfo(String uid, String username, String token) {
        this.uid = uid;
        this.username = username;
        this.token = token;
    }

    @Override
    public String toString() {
        return new JSONObject().put("uid", uid).put("username", username).put("token", token).toString();
    }
}
