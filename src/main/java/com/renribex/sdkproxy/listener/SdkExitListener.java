package com.renribex.sdkproxy.listener;

import android.app.Activity;

/**
 * 退出回调
 */
public interface SdkExitListener {
    /*确认退出*/
    void onExit(Activity activity);

    /*取消退出*/
    void cancelExit();
}
