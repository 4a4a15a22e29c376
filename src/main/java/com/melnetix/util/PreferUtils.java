/*
 * Reads and writes string values in one private SharedPreferences file, obtained through the
 * application set by x.Ext.init.
 */
package com.melnetix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnetix.xutils.x;

/**
 * SharedPreferences 读写工具
 */
public class PreferUtils {

    private static final String PREFER_NAME = "melnetix_sdk";

    /**
     * Looked up on every call, so x.Ext.init must run first; otherwise x.app() is null and this
     * throws.
     */
    private static SharedPreferences getPreferences() {
        return x.app().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, while later reads see the new value at once.
        getPreferences().edit().putString(key, value).apply();
    }
}
