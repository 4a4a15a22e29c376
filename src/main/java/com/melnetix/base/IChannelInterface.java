/*
 * Defines the contract each channel implementation fulfils: it receives a callback object, is
 * initialised with an activity and a map of key strings, then serves login, account switching,
 * role and user sync, payment, logout and exit requests. It also receives the host's activity
 * lifecycle, back-key, window-focus, activity-result and permission events, plus application-level
 * creation, base-context and configuration events, so a channel can react to each of them.
 */
package com.melnetix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Manager;

import java.util.Map;

public interface IChannelInterface {
    /*-----------------------SDK回调---------------------------*/
    /**
     * 设置SDK回调
     *
     * @param iCallBack
     */
    void setCallback(ICallBack2Manager iCallBack);
    /**
     * 初始化渠道
     *
     * @param context
     * @param keyMap
     */
    void init(final Activity context, final Map<String, String> keyMap);
    /**
     * 获取渠道类型
     *
     * @return
     */
    public String getThirdType();

    /**
     * 渠道登录
     *
     * @param context
     */
    void doLogin(final Activity context);

    /**
     * 切换登录
     * @param activity
     */
    void switchAccount(Activity activity);

    /**
     * 同步渠道用户信息
     *
     * @param channelUserId
     */
    void syncUserId(final String channelUserId);

    /**
     * 同步用户信息
     *
     * @param roleInfo
     */
    void syncInfo(final ChannelRoleInfo roleInfo);

    /**
     * 支付
     *
     * @param payBean
     */
    void showPay(Activity activity, ChannelPayBean payBean);

    /**
     * 登出
     */
    void logoutLogin();

    /**
     * 退出游戏
     * @param activity
     */
    void exitLogin(Activity activity);

    /**
     * 按键监听
     */
    void onBackPressed(Activity context);

    /**
     * 生命周期 方法
     */
    void onCreate(Activity context);
    /**
     * Each activity lifecycle hook receives the activity the event happened in, so one
     * implementation can serve more than one activity.
     */
    void onResume(Activity context);
    void onPause(Activity context);
    void onStart(Activity context);
    void onRestart(Activity context);
    void onStop(Activity context);
    void onDestroy(Activity context);
    void onNewIntent(Activity context, Intent intent);
    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
    /**
     * Focus changes arrive without an activity, so an implementation that needs one must use one
     * it kept earlier.
     */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     *
     * 申请权限返回
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Application-level hooks receive an Application or a Context instead of an Activity.
     */
    void appOnCreate(Application application, Context context);
    void appAttachBaseContext(Context context);
    void onConfigurationChanged(Application application, Configuration newConfig);

    //----------------聚集渠道使用---------------------------------------//

    /**
     * 显示浮标
     *
     * @param activity
     */
    void showFloatView(final Activity activity);

    /**
     * 移除浮标
     *
     */
    void removeFloatView();

    /**
     * 渠道内部开第三方页面
     * @param objects
     */
    void openThirdAct(Object ... objects);
}
