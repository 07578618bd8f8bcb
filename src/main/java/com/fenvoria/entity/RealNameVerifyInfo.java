package com.fenvoria.entity;

import com.fenvoria.utils.JSONObject;

/**
 * The channel's real-name answer; toString is the JSON that the page gets.
 */
public class RealNameVerifyInfo {
    private boolean realName;
    private int age;

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return new JSONObject().put("realName", Boolean.valueOf(realName)).put("age", Integer.valueOf(age)).toString();
    }
}
