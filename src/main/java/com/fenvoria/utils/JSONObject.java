package com.fenvoria.utils;

import org.json.JSONException;

/**
 * A JSON object whose put throws no checked exception, for building messages to the page.
 */
public class JSONObject extends org.json.JSONObject {

    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            CalviFenLog.d("JSONObject", e.getMessage());
        }
        return this;
    }
}
