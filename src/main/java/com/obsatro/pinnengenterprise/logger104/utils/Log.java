/*
 * Forwards debug messages unchanged to L.d with the same tag.
 */
package com.obsatro.pinnengenterprise.logger104.utils;

import com.obsatro.pinnengenterprise.utils.log.L;

/**
 * 日志
 */
public class Log {

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }
}
