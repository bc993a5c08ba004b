package com.obsatro.pinnengenterprise.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * @return millis 加上 timeSpan 个 unit 毫秒
     */
    public static long getMillis(long millis, long timeSpan, int unit) {
        return millis + timeSpan * unit;
    }
}
