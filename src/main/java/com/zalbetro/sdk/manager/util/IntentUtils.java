/*
 * Starts the channel splash activity, looked up by class name at run time, for a result, with the
 * channel info JSON in the channelInfo extra.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;
import android.content.Intent;

import com.zalbetro.sdk.manager.http.ChannelHttpHandle;

/**
 * 页面跳转工具
 */
public class IntentUtils {

    /** 渠道闪屏页 */
    private static final String CHANNEL_SPLASH = "com.zalbetro.sdk.channel.SplashActivity";

    /**
     * 打开渠道闪屏页，结束后在 onActivityResult 中继续初始化；
     * 渠道没有闪屏页时抛出异常
     *
     * @param activity
     * @param channelInfo 渠道参数 JSON
     */
    public static void startSplashActivity(Activity activity, String channelInfo) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException when no class of that name is on the class
        // path, and the caller must handle it.
        Intent intent = new Intent(activity, Class.forName(CHANNEL_SPLASH));
        intent.putExtra("channelInfo", channelInfo);
        // The result comes back to this activity's onActivityResult under SPLASH_INIT_REQUEST.
        activity.startActivityForResult(intent, ChannelHttpHandle.SPLASH_INIT_REQUEST);
    }
}
