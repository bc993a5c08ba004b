/*
 * Wraps one JSONObject and reads its fields with fixed defaults instead of exceptions.
 */
package com.obsatro.pinnengenterprise.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宽松读取 JSON：缺少或为 null 的字符串读作 "N/A"，数值读作 0，数组读作空数组
 */
public class JSONReader {

    public static final String NA = "N/A";
    private final JSONObject json;

    public JSONReader(JSONObject json) {
        this.json = json;
    }

    public String getString(String key) {
        // isNull is true both for a missing key and an explicit null; other values, numbers
        // included, come back from optString as text.
        return json.isNull(key) ? NA : json.optString(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public long getLong(String key) {
        return json.optLong(key);
    }

    public double getDouble(String key) {
        // The explicit 0 is needed because optDouble alone returns NaN for missing or non-numeric
        // values.
        return json.optDouble(key, 0);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    public JSONArray getJSONArray(String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /**
     * Unlike getJSONArray this has no fallback and returns null when the key is missing or not an
     * object.
     */
    public JSONObject getJSONObject(String key) {
        return json.optJSONObject(key);
    }
}
