/*
 * Strips trailing zeros and a dangling dot from decimal strings.
 */
package com.melnetix.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 去掉小数点后多余的 0 和小数点，如 "6.50" -> "6.5"，"6.00" -> "6"
     */
    public static String subZeroAndDot(String s) {
        // indexOf > 0 requires a dot after the first character, so "100" keeps its zeros and ".50"
        // is returned unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
