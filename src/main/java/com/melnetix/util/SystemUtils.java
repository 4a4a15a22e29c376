/*
 * Collects device identifiers: a brand|model|release string from Build, and an MD5 fingerprint of
 * the app's first signing certificate. The fingerprint falls back to an empty string on any
 * failure.
 */
package com.melnetix.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.melnetix.xutils.x;

import java.security.MessageDigest;

/**
 * 系统信息工具
 */
public class SystemUtils {

    private static final String TAG = "JFSDK_SYSTEM";

    /**
     * 设备信息：品牌|型号|系统版本
     */
    public static String getDeviceInfo() {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /**
     * 应用签名证书的 MD5（小写十六进制）
     */
    public static String getPackageSign() {
        try {
            PackageInfo info = x.app().getPackageManager()
                    .getPackageInfo(x.app().getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, giving a 16-byte digest that becomes 32 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so %02x always yields two digits;
                // for example, -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.d(TAG, "获取签名失败 " + e.getMessage());
            return "";
        }
    }
}
