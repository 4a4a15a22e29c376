/*
 * Sits between the game and one channel implementation, ChannelImp. Game calls and activity
 * lifecycle events are forwarded to the channel. The channel reports back through the
 * ICallBack2Manager methods here, which record session data in SessionUtils, involve the server
 * helpers where needed and pass results on to the game's ICallBack2Zalbetro. init must run first:
 * it stores the activity and game callback, builds the HTTP and activity helpers, and runs the JF
 * init request whose completion starts loading the channel parameters.
 */
package com.zalbetro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.melnetix.annotation.ChannelName;
import com.melnetix.base.ChannelBaseManager;
import com.melnetix.base.IChannelInterface;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayResult;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.util.DataUtils;
import com.melnetix.xutils.x;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.manager.http.ChannelHttpHandle;
import com.zalbetro.sdk.manager.http.ChannelHttpUtil;
import com.zalbetro.sdk.manager.util.ActActivityUtils;
import com.zalbetro.sdk.manager.util.JFInitUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.FcmPayUtil;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 融合管理层：游戏调用渠道，渠道回调经融合服务器处理后回调给游戏
 */
public class ChannelManager extends ChannelBaseManager implements ICallBack2Manager {

    private static final String TAG = "ZALBETRO_MANAGER";

    /**
     * The one channel this manager drives; each channel call and lifecycle event goes to it.
     */
    private final IChannelInterface mChannelInterface = new ChannelImp();

    /**
     * Null until init runs, and the channel callbacks that report to the game dereference it.
     */
    private ICallBack2Zalbetro mCallback;

    private Activity mActivity;

    private ChannelHttpHandle mChannelHttpHandle;

    private ChannelHttpUtil mChannelHttpUtil;

    private ActActivityUtils mActActivityUtils;

    public IChannelInterface getChannelInterface() {
        return mChannelInterface;
    }

    public ICallBack2Zalbetro getCallback() {
        return mCallback;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void init(Activity activity, String channelAppId, String channelAppKey, ICallBack2Zalbetro iCallBack2Zalbetro) {
        mActivity = activity;
        mCallback = iCallBack2Zalbetro;
        x.Ext.init(activity.getApplication());

        // The channel name comes from the @ChannelName annotation on ChannelImp; without it
        // getAnnotation returns null and init throws here.
        String channelName = mChannelInterface.getClass().getAnnotation(ChannelName.class).name();
        Log.d(TAG, String.format("初始化 appId = %s, channelName = %s", channelAppId, channelName));
        SessionUtils.getInstance().setJFAppid(channelAppId);
        SessionUtils.getInstance().setJFAppkey(channelAppKey);
        SessionUtils.getInstance().setChannelName(channelName);
        DataUtils.putChannelName(channelName);

        // The channel reports to this object rather than to the game, so session data can be
        // recorded before the game hears of a result.
        mChannelInterface.setCallback(this);
        // ChannelHttpHandle gets the game callback directly, and ChannelHttpUtil is built on that
        // handle, so the handle must be created first.
        mChannelHttpHandle = new ChannelHttpHandle(activity, mChannelInterface, iCallBack2Zalbetro);
        mChannelHttpUtil = new ChannelHttpUtil(activity, mChannelHttpHandle, this);
        mActActivityUtils = new ActActivityUtils(activity, this);

        // The JF init request completes asynchronously. Channel parameter loading through
        // mChannelHttpUtil.init() starts only in its onFinish, after the switch mode and type are
        // stored.
        new JFInitUtil().jfInit(activity, channelAppId, channelName, new JFInitUtil.JFInitCallback() {

            @Override
            public void onFinish(boolean isSwitchMode, String switchType) {
                Log.d(TAG, String.format("决蜂初始化完成 isSwitchMode = %s, switchType = %s", isSwitchMode, switchType));
                SessionUtils.getInstance().setSwitch(isSwitchMode);
                SessionUtils.getInstance().setSwitchType(switchType);
                mChannelHttpUtil.init();
            }
        });
    }

    /*-----------------------渠道回调---------------------------*/

    @Override
    public void onInitSuccess(String appId) {
        Log.d(TAG, "渠道初始化成功 appId = " + appId);
        // The channel's app id is saved before the game is told, so it is already in the session
        // when the game reacts.
        SessionUtils.getInstance().setThirdAppid(appId);
        mCallback.onInitSuccess(appId);
    }

    @Override
    public void onInitFail(String msg) {
        Log.d(TAG, "渠道初始化失败 msg = " + msg);
        mCallback.onInitFail(msg);
    }

    @Override
    public void onLoginSuccess(ChannelLoginResult loginResult) {
        Log.d(TAG, "渠道登录成功 userId = " + loginResult.getUserId());
        // Login details go into the session first, and saveToken then sends them to the server;
        // this method does not call the game.
        SessionUtils.getInstance().setThirdUserId(loginResult.getUserId());
        SessionUtils.getInstance().setThirdToken(loginResult.getToken());
        SessionUtils.getInstance().setUserName(loginResult.getUsername());
        SessionUtils.getInstance().setChannelToken(loginResult.getChannelToken());
        SessionUtils.getInstance().setUserIdCard(loginResult.getIdCard());
        SessionUtils.getInstance().setPi(loginResult.getPi());
        // 渠道没有给出时为 -1 和 ""，由融合服务器的实名信息补上
        SessionUtils.getInstance().setAge(loginResult.getAge());
        SessionUtils.getInstance().setBirthday(loginResult.getBirthday());
        saveToken();
    }

    @Override
    public void onLoginFail(String msg) {
        Log.d(TAG, "渠道登录失败 msg = " + msg);
        mCallback.onLoginFail(msg);
    }

    @Override
    public void onLogout() {
        Log.d(TAG, "渠道账号登出");
        mCallback.onLogout();
    }

    @Override
    public void onPaySuccess(ChannelPayResult payResult) {
        Log.d(TAG, "渠道支付成功 orderId = " + payResult.getOrderId());
        mCallback.onPaySuccess(payResult);
    }

    @Override
    public void onPayFailure(String code, String msg) {
        Log.d(TAG, String.format("渠道支付失败 code = %s, msg = %s", code, msg));
        mCallback.onPayFailure(code, msg);
    }

    @Override
    public void onExit() {
        Log.d(TAG, "退出游戏");
        // The server is told of the exit and the heartbeat is stopped before the game's onExit
        // runs.
        mChannelHttpUtil.exitGame();
        HeartbeatTask.stop();
        mCallback.onExit();
    }

    /*-----------------------游戏调用---------------------------*/

    @Override
    public void showFloatView(Activity activity) {
        mChannelInterface.showFloatView(activity);
    }

    @Override
    public void removeFloatView() {
        mChannelInterface.removeFloatView();
    }

    @Override
    public void saveToken() {
        mChannelHttpUtil.saveToken();
    }

    @Override
    public void openThirdAct(Object... objects) {
        mChannelInterface.openThirdAct(objects);
    }

    @Override
    public void openActPage(Activity activity, String type, String data) {
        mActActivityUtils.openActPage(activity, data, type);
    }

    @Override
    public void doLogin(Activity activity) {
        mChannelInterface.doLogin(activity);
    }

    @Override
    public void exitLogin(Activity activity) {
        mChannelInterface.exitLogin(activity);
    }

    @Override
    public void logoutLogin() {
        mChannelInterface.logoutLogin();
    }

    @Override
    public void showPay(ChannelPayBean channelPayBean) {
        // A game payment first goes through the anti-addiction check in FcmPayUtil, which also
        // receives this manager. channelPay below opens the channel's payment directly, without
        // that check.
        new FcmPayUtil(mActivity, channelPayBean, mCallback, this).checkFcm();
    }

    @Override
    public void channelPay(ChannelPayBean payBean) {
        // Uses the activity stored by init, not one passed in.
        mChannelInterface.showPay(mActivity, payBean);
    }

    @Override
    public void syncInfo(ChannelRoleInfo roleInfo) {
        // The role goes to the channel first. Its fields are then reported to the server as
        // strings, keyed by the form names that saveRoleInfo uses.
        mChannelInterface.syncInfo(roleInfo);

        Map<String, String> map = new HashMap<>();
        // String.valueOf turns the type into text, so a type of 2 is sent as "2".
        map.put("type", String.valueOf(roleInfo.getType()));
        map.put("level", roleInfo.getLevel());
        map.put("experience", roleInfo.getExperience());
        map.put("roleId", roleInfo.getRoleId());
        map.put("roleName", roleInfo.getRoleName());
        // The role's service id and name are sent under the server's serverId and serverName keys.
        map.put("serverId", roleInfo.getServiceId());
        map.put("serverName", roleInfo.getServiceName());
        map.put("attach", roleInfo.getAttach());
        mChannelHttpUtil.saveRoleInfo(map);
    }

    @Override
    public void onSwitch() {
        mChannelInterface.switchAccount(mActivity);
    }

    /*-----------------------生命周期---------------------------*/

    @Override
    public void onCreate(Activity activity) {
        // This and the lifecycle methods below only forward to the channel.
        mChannelInterface.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelInterface.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelInterface.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelInterface.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelInterface.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelInterface.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelInterface.onDestroy(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        mChannelInterface.onBackPressed(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mChannelInterface.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelInterface.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the exact pair of splash request and splash result codes is intercepted. Any other
        // result, including the splash request with a different result code, goes to the channel.
        if (requestCode == ChannelHttpHandle.SPLASH_INIT_REQUEST && resultCode == ChannelHttpHandle.SPLASH_INIT_RESULT) {
            // 渠道闪屏结束，继续渠道初始化
            mChannelHttpHandle.backToInit(SessionUtils.getInstance().getInitData());
        } else {
            mChannelInterface.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannelInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void appOnCreate(Application application, Context context) {
        mChannelInterface.appOnCreate(application, context);
    }

    @Override
    public void appAttachBaseContext(Context context) {
        mChannelInterface.appAttachBaseContext(context);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        mChannelInterface.onConfigurationChanged(application, newConfig);
    }
}
