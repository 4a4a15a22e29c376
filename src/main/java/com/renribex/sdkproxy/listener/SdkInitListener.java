package com.renribex.sdkproxy.listener;

import android.content.Context;

/**
 * 初始化回调
 */
public interface SdkInitListener {
    /*初始化成功*/
    void onSucceed(Context activity);

    /*退出游戏（没有退出回调时）*/
    void systemExit();

    /*初始化失败*/
    void onError(Context context);

    /*闪屏结束*/
    void onSplashEnd();
}
