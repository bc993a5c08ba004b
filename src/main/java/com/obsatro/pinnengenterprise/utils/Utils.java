package com.obsatro.pinnengenterprise.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具方法
 */
public class Utils {

    /**
     * "a,b,c" 转为列表，忽略空项
     */
    public static List<String> stringToList(String commaList) {
        List<String> list = new ArrayList<>();
        for (String item : commaList.split(",")) {
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 去掉 source 中第一次出现的 toRemove
     */
    public static String getNewString(String source, String toRemove) {
        int index = source.indexOf(toRemove);
        return index < 0 ? source : source.substring(0, index) + source.substring(index + toRemove.length());
    }

    /**
     * 功率（kW）加上合适的单位
     */
    public static String handlePowerUnit(double power) {
        if (Math.abs(power) >= 1000000) {
            return round(power / 1000000, 2) + "GW";
        }
        if (Math.abs(power) >= 1000) {
            return round(power / 1000, 2) + "MW";
        }
        return round(power, 2) + "kW";
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static String round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 应用的版本名，取不到时为 ""
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean emailValidation(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 过滤表情符号的输入
     */
    public static InputFilter getEmojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    public static int dp2Px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ---- 主从账号 ----

    /**
     * 密码同时含字母和数字
     */
    public static boolean isPswValidation(String psw) {
        return psw.matches(".*[A-Za-z].*") && psw.matches(".*[0-9].*");
    }

    /**
     * 密码长度为 8 到 16 位
     */
    public static boolean isPswRight(String psw) {
        return psw.length() >= 8 && psw.length() <= 16;
    }

    public static String getFormatTimeYYMMDD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
