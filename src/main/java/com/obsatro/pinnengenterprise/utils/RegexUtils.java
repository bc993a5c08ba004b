/*
 * Tests that a string is non-null and made only of ASCII letters A to Z in either case; an empty
 * string gives false.
 */
package com.obsatro.pinnengenterprise.utils;

/**
 * 正则判断
 */
public class RegexUtils {

    /**
     * 是否全为英文字母
     */
    public static boolean matcherEnglish(String input) {
        return input != null && input.matches("[a-zA-Z]+");
    }
}
