package com.melnetix.inter;

import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayResult;

/**
 * 融合管理层回调给游戏
 */
public interface ICallBack2Zalbetro {

    /**
     * 渠道初始化成功
     *
     * @param appId 渠道 appId
     */
    void onInitSuccess(String appId);

    /**
     * 渠道初始化失败
     */
    void onInitFail(String msg);

    /**
     * 渠道登录成功
     */
    void onLoginSuccess(ChannelLoginResult loginResult);

    /**
     * 渠道登录失败
     */
    void onLoginFail(String msg);

    /**
     * 渠道账号登出
     */
    void onLogout();

    /**
     * 渠道支付成功
     */
    void onPaySuccess(ChannelPayResult payResult);

    /**
     * 渠道支付失败
     */
    void onPayFailure(String code, String msg);

    /**
     * 退出游戏
     */
    void onExit();
}
