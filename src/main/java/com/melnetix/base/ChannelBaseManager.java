package com.melnetix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Zalbetro;

/**
 * Every member here is abstract, so a subclass has to give a body for each one, even lifecycle or
 * float-view hooks it does not use. ChannelBaseProxy, by contrast, has empty defaults. init takes
 * the channel id, the key and the callback together. showPay and channelPay both take a
 * ChannelPayBean, so a subclass has to keep the difference between them itself.
 * onWindowFocusChanged, removeFloatView, logoutLogin and saveToken get no Activity.
 */
public abstract class ChannelBaseManager {

    /**
     * 初始化渠道
     *
     * @param activity
     * @param channelAppId
     * @param channelAppKey
     */
    public abstract void init(Activity activity, String channelAppId, String channelAppKey, ICallBack2Zalbetro iCallBack2Zalbetro);

    /**
     * 显示浮标 工具栏
     *
     * @param activity
     */
    public abstract void showFloatView(Activity activity);

    /**
     * 移除浮标 工具栏
     */
    public abstract void removeFloatView();

    /**
     * 保存token
     */
    public abstract void saveToken();

    /**
     * 打开第三方页面
     *
     * @param objects
     */
    public abstract void openThirdAct(Object ... objects);

    /**
     * 打开渠道平台页面
     *
     * @param activity
     * @param type
     * @param data
     */
    public abstract void openActPage(Activity activity, String type, String data);

    /*-----------------------渠道登录---------------------------*/
    /**
     * 渠道登录
     *
     * @param activity
     */
    public abstract void doLogin(Activity activity);

    /**
     * 退出渠道登录
     *
     * @param activity
     */
    public abstract void exitLogin(Activity activity);

    /**
     * 渠道登出
     *
     */
    public abstract void logoutLogin();

    /*-----------------------渠道支付---------------------------*/
    /**
     * 唤起渠道支付
     *
     * @param channelPayBean
     */
    public abstract void showPay(final ChannelPayBean channelPayBean);

    /**
     * 渠道支付
     * @param payBean
     */
    public abstract void channelPay(final ChannelPayBean payBean);

    /**
     * 同步用户信息
     *
     * @param roleInfo
     */
    public abstract void syncInfo(ChannelRoleInfo roleInfo);

    /**
     * 切换账号
     */
    public abstract void onSwitch();
    /*-----------------------生命周期---------------------------*/
    /**
     * Create生命周期
     */
    public abstract void onCreate(Activity activity);

    /**
     * Resume生命周期
     */
    public abstract void onResume(Activity activity);

    /**
     * Pause生命周期
     */
    public abstract void onPause(Activity activity);

    /**
     * Start生命周期
     */
    public abstract void onStart(Activity activity);

    /**
     * Restart生命周期
     * @param activity
     */
    public abstract void onRestart(Activity activity);

    /**
     * Stop生命周期
     */
    public abstract void onStop(Activity activity);

    /**
     * Destroy生命周期
     */
    public abstract void onDestroy(Activity activity);

    /**
     * 返回键监听
     */
    public abstract void onBackPressed(Activity activity);

    /**
     * 聚焦改变
     */
    public abstract void onWindowFocusChanged(boolean hasFocus);

    /**
     * onNewIntent 生命周期
     * @param intent
     */
    public abstract void onNewIntent(Activity activity, Intent intent);

    /**
     * onActivityResult 生命周期
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     *
     * 申请权限返回
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public abstract void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * application 的 onCreate
     * @param application
     * @param context
     */
    public abstract void appOnCreate(Application application, Context context);

    /**
     * appattachbaseContext
     * @param context
     */
    public abstract void appAttachBaseContext(Context context);

    /**
     * app onConfigurationChanged
     * @param application
     * @param newConfig
     */
    public abstract void onConfigurationChanged(Application application, Configuration newConfig);
}
