/*
 * Wraps PreferUtils with fixed keys so each persisted value gets its own put or get method. Every
 * value is stored as a string in the same preferences file, and each getter returns an empty
 * string when its key was never written.
 */
package com.melnetix.util;

/**
 * 需要持久保存的数据
 */
public class DataUtils {

    /**
     * These strings are the stored preference names, so renaming one leaves values saved under the
     * old name unreachable.
     */
    private static final String KEY_JF_TOKEN = "jf_token";
    private static final String KEY_JF_USER_ID = "jf_user_id";
    private static final String KEY_THIRD_USER_ID = "third_user_id";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    private static final String KEY_MOBILE_CONFIG = "mobile_config";
    private static final String KEY_ORDER_CREATE_TIME = "order_create_time";

    public static void putJfToken(String jfToken) {
        PreferUtils.putString(KEY_JF_TOKEN, jfToken);
    }

    public static void putJfUserId(String jfUserId) {
        PreferUtils.putString(KEY_JF_USER_ID, jfUserId);
    }

    public static void putThirdUserId(String thirdUserId) {
        PreferUtils.putString(KEY_THIRD_USER_ID, thirdUserId);
    }

    public static String getThirdUserId() {
        return PreferUtils.getString(KEY_THIRD_USER_ID, "");
    }

    public static void putChannelName(String channelName) {
        PreferUtils.putString(KEY_CHANNEL_NAME, channelName);
    }

    public static String getChannelName() {
        return PreferUtils.getString(KEY_CHANNEL_NAME, "");
    }

    public static void setMobileConfig(String mobileConfig) {
        PreferUtils.putString(KEY_MOBILE_CONFIG, mobileConfig);
    }

    public static String getMobileConfig() {
        return PreferUtils.getString(KEY_MOBILE_CONFIG, "");
    }

    /**
     * The time string is stored as given, so its format is whatever the caller passes.
     */
    public static void putOrderCreateTime(String time) {
        PreferUtils.putString(KEY_ORDER_CREATE_TIME, time);
    }
}
