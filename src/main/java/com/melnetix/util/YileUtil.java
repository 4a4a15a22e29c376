/*
 * Reads the device ANDROID_ID and builds a January-first birthday string from an age.
 */
package com.melnetix.util;

import android.provider.Settings;

import com.melnetix.xutils.x;

import java.util.Calendar;

/**
 * 设备与用户信息工具
 */
public class YileUtil {

    /**
     * 获取 ANDROID_ID
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(x.app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 按年龄推算生日：今年 - 年龄 + "0101"
     */
    public static String getBirthdayByAge(int age) {
        // The year is read at call time, so the same age gives a different result each year, while
        // the month and day stay 0101.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return String.format("%s0101", year - age);
    }
}
