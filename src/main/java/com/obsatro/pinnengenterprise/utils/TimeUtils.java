/*
 * Formats epoch milliseconds with a given date format, reads the current clock, and offsets a time
 * by a count of units that are each given in milliseconds.
 */
package com.obsatro.pinnengenterprise.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * One SimpleDateFormat instance shared by every caller; that class keeps internal state while
     * formatting, so concurrent callers need outside locking.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE_HOME_PAGE_ONE_ZH = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * @return millis 加上 timeSpan 个 unit 毫秒
     */
    public static long getMillis(long millis, long timeSpan, int unit) {
        // timeSpan is long, so unit is widened before the multiply; e.g. millis 0, timeSpan 3,
        // unit 60000 gives 180000.
        return millis + timeSpan * unit;
    }
}
