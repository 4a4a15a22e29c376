/*
 * Base64-encodes strings as UTF-8 on a single line.
 */
package com.melnetix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 参数编码工具
 */
public class SecurityUtils {

    /**
     * Base64 编码（UTF-8，不换行），null 返回 ""
     */
    public static String encodeBase64String(String str) {
        if (str == null) {
            return "";
        }
        // NO_WRAP keeps output on one line; for example, "ab" becomes "YWI=".
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
