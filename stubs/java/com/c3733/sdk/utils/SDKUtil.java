// Stand-in for 3733's SDKUtil (the real SDK is not served by any registry).
package com.c3733.sdk.utils;

import android.content.Intent;
import android.os.Bundle;

public final class SDKUtil {

    private static final String EXTRA_MESSAGE = "message";

    /**
     * 广播初始化失败及原因
     */
    public static void initFailure(String message) {
        Intent intent = new Intent("action.init.failure");
        intent.putExtra(EXTRA_MESSAGE, message);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    public static String getInitFailureMessage(Bundle extras) {
        return extras == null ? null : extras.getString(EXTRA_MESSAGE);
    }
}
