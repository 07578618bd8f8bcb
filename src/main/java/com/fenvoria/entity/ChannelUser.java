/*
 * Holds the channel's user id and token, which Connect.login sends to the platform as its userId
 * and token fields.
 */
package com.fenvoria.entity;

/**
 * The account that the channel's login answered with.
 */
public class ChannelUser {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
