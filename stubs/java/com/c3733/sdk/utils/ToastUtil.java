// Stand-in for 3733's ToastUtil (the real SDK is not served by any registry).
package com.c3733.sdk.utils;

import android.widget.Toast;

import com.c3733.sdk.GameSDK;

public final class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(GameSDK.defaultSDK().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(GameSDK.defaultSDK().getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
