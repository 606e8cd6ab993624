/*
 * Thin wrappers over org.json: a map becomes JSON text, and one field is read out as text from
 * JSON object text.
 */
package com.brireren.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    public static String mapToJsonString(Map<String, Object> map) {
        // Values are wrapped by JSONObject, e.g. {a=1, b="x"} gives {"a":1,"b":"x"}.
        return new JSONObject(map).toString();
    }

    //没有该字段时返回""
    public static String getStringValue(String json, String key) {
        try {
            // Non-text values come back as text, e.g. {"n":5} read with key n gives "5".
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            // Malformed text, e.g. an array or a bare word, is logged and gives "", the same
            // result as a missing key.
            LogUtils.e("JSON解析失败：" + json);
            return "";
        }
    }
}
