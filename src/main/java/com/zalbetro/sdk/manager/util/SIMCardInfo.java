/*
 * Gets the system TelephonyManager once at construction and reads the device's line-1 phone number
 * through it.
 */
package com.zalbetro.sdk.manager.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡信息
 */
public class SIMCardInfo {

    private final TelephonyManager telephonyManager;

    public SIMCardInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 本机号码
     */
    public String getNativePhoneNumber() {
        // The platform returns null when the number is unavailable.
        return telephonyManager.getLine1Number();
    }
}
