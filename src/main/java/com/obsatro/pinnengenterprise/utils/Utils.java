package com.obsatro.pinnengenterprise.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
}
