package com.renribex.sdkproxy.listener;

import com.renribex.sdkproxy.entity.AuthEntity;

/**
 * 登录回调
 */
public interface SdkLoginListener {
    /*登录失败*/
    void onError(int code, String msg);

    void onError(int code);

    /*账号注销，回到登录*/
    void onLoginBack();

    /*登录成功，url 为带 uid 和 token 的游戏地址*/
    void onLoginSuccess(AuthEntity obj, String url);

    /*取消登录*/
    void onLoginCancel();

    /*切换账号*/
    void accoutSwitch();
}
