/*
 * Key-value store over the private SharedPreferences file xm_sdk, opened through InitImpl's
 * context on every call, so init must come first.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brireren.sdk.impl.InitImpl;

public class SpUtil {

    private static SharedPreferences getSp() {
        return InitImpl.getInstance().getContext().getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        // The default is used only when the key is absent; a stored empty string comes back as-is.
        Object value = getSp().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(String key, Object value) {
        // Every value is stored as its String.valueOf text, so put("n", 5) followed by get("n", 0)
        // returns "5", not 5. apply updates memory at once and writes to disk in the background.
        getSp().edit().putString(key, String.valueOf(value)).apply();
    }
}
