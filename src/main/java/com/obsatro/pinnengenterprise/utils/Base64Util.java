/*
 * Encodes text as UTF-8 bytes, then as Base64 on one line; null text throws NullPointerException.
 */
package com.obsatro.pinnengenterprise.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码（UTF-8，不换行）
 */
public class Base64Util {

    public static String getBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
