/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits; the class cannot be
 * instantiated.
 */
package com.melnetix.xutils.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public final class MD5 {

    private MD5() {
    }

    /**
     * 字符串（UTF-8）的 MD5，小写十六进制
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this unchecked rethrow is not
            // expected to occur.
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so 0x0a would print "a"; the padding keeps every
            // byte at two characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
