/*
 * Derives a string from an app's signing certificate. The first signature of the named package is
 * MD5-hashed into a 32-character lowercase hex string. That hash and the first 16 characters of a
 * key go through two helper calls in com.geetest.onelogin.f.b, and the helpers' bytes become the
 * result. The one-argument a only reads the calling app's own package name, which a caller can
 * pass as the packageName of the three-argument a. Failures are printed and come back as null or
 * an empty string instead of exceptions.
 */
package com.geetest.onepassv2.h;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名解密工具类
 */
public class b {

    /**
     * Maps a nibble value 0–15 to its lowercase hex character for md5Hex.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * 获取包名
     *
     * @param context 上下文
     */
    public static String a(Context context) {
        // Looks up the calling app's own package and returns its packageName, or null if the
        // lookup throws NameNotFoundException.
        PackageManager manager = context.getPackageManager();
        String packageName = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    private static byte[] getSignature(Context context, String packageName) {
        // An empty or null package name yields null without querying PackageManager.
        if (packageName == null || packageName.length() == 0)
            return null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only signatures of the exact requested package are used; the first entry in the
        // signatures array is the one hashed.
        if (info.packageName.equals(packageName)) {
            Signature[] signatures = info.signatures;
            Signature sign = signatures[0];
            return sign.toByteArray();
        }
        return null;
    }

    private static String md5Hex(byte[] bs) {
        try {
            MessageDigest mdGen = MessageDigest.getInstance("MD5");
            byte[] digest = mdGen.digest(bs);
            int length = digest.length;
            char buf[] = new char[length * 2];
            for (int i = 0, j = 0; i < length; i++) {
                // k is the sign-extended byte, so masking with 0xf keeps only the wanted nibble.
                // For example, byte 0xAB is -85: (k >> 4) & 0xf is 10, giving 'a', and k & 0xf is
                // 11, giving 'b'.
                int k = digest[i];
                // 高四位在前，低四位在后
                buf[j++] = HEX_DIGITS[(k >> 4) & 0xf];
                buf[j++] = HEX_DIGITS[k & 0xf];
            }
            return new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
            // Any digest failure gives an empty hex string, which is still passed on to the
            // helpers in the caller.
            return "";
        }
    }

    /**
     * 用应用签名的MD5和密钥解密
     *
     * @param context   上下文
     * @param packageName   包名
     * @param key   密钥，取前16位
     */
    public static String a(Context context,
            String packageName, String key) {
        String original = "";
        try {
            byte[] signature = getSignature(context, packageName);
            String md5 = md5Hex(signature);
            // A key shorter than 16 characters makes substring throw; the exception is caught and
            // the empty original is returned.
            String keyStr = key.substring(0, 16);
            // The hash and key prefix go to f.b.a.c, its result to f.b.b.a, and the returned bytes
            // are decoded with the platform default charset.
            original = new String(com.geetest.onelogin.f.b.b.a(com.geetest.onelogin.f.b.a.c(md5, keyStr)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return original;
    }
}
