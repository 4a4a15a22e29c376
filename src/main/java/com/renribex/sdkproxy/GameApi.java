/*
 * Acts as a singleton facade that the game calls for init, login, payment, role reporting and
 * exit. It converts the game's parameter objects into channel beans and forwards each call and
 * Activity lifecycle event to one ChannelManager. Listeners passed to each call are stored in
 * fields, and the single callback given to ChannelManager.init routes asynchronous results to
 * whichever listener was stored last. Apart from the exit listener, the callbacks use these fields
 * without null checks, so sdkInit, sdkLogin and sdkPayPrice must set them before results arrive.
 * The most recent Activity is also kept for callbacks and back-key exits.
 */
package com.renribex.sdkproxy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayResult;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.renribex.sdkproxy.config.GameConfig;
import com.renribex.sdkproxy.entity.AuthEntity;
import com.renribex.sdkproxy.entity.ChanelConfig;
import com.renribex.sdkproxy.entity.PayParam;
import com.renribex.sdkproxy.entity.RoleEntity;
import com.renribex.sdkproxy.listener.SdkExitListener;
import com.renribex.sdkproxy.listener.SdkInitListener;
import com.renribex.sdkproxy.listener.SdkLoginListener;
import com.renribex.sdkproxy.listener.SdkPayListener;
import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.SessionUtils;

import java.util.Map;

/**
 * 游戏调用的 SDK 入口，单例
 */
public class GameApi {
    private static final String TAG = "GAME_API";

    /**
     * Created lazily by getInstance; synchronized so all threads share one instance.
     */
    private static GameApi instance;

    /**
     * One manager serves the whole process because the singleton owns it; sdkInit hands it
     * mCallback.
     */
    private final ChannelManager mChannelManager = new ChannelManager();

    /**
     * Holds the last Activity seen by sdkInit, sdkExit or onCreate; it is used where callbacks and
     * key events have no Activity of their own.
     */
    private Activity mActivity;
    private SdkInitListener mInitListener;
    private SdkLoginListener mLoginListener;
    private SdkPayListener mPayListener;
    private SdkExitListener mExitListener;

    private GameApi() {
    }

    public static synchronized GameApi getInstance() {
        if (instance == null) {
            instance = new GameApi();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void sdkInit(Activity activity, ChanelConfig config, SdkInitListener listener) {
        Log.d(TAG, "初始化调用 gameid = " + config.getGameid() + ", channelid = " + config.getChannelid());
        mActivity = activity;
        mInitListener = listener;
        // Game and channel ids go into static GameConfig fields, so later readers see the values
        // from the most recent init.
        GameConfig.GAMEID = config.getGameid();
        GameConfig.CHANNEL_ID = config.getChannelid();
        // The result arrives later through onInitSuccess or onInitFail, which call the listener
        // stored above.
        mChannelManager.init(activity, config.getAppid(), config.getAppkey(), mCallback);
    }

    /**
     * 登录
     */
    public void sdkLogin(Activity activity, SdkLoginListener listener, boolean isFirst) {
        Log.d(TAG, "登录调用");
        // This is replaced on each call, so only the latest sdkLogin caller hears login success,
        // failure and logout.
        mLoginListener = listener;
        mChannelManager.doLogin(activity);
    }

    /**
     * 支付
     */
    public void sdkPayPrice(PayParam param, Activity activity, SdkPayListener listener) {
        Log.d(TAG, "支付调用 cporderid = " + param.getCporderid());
        mPayListener = listener;
        // Copies PayParam fields one to one; the price string is passed unchanged as the money,
        // and extension becomes the remark info.
        ChannelPayBean payBean = new ChannelPayBean()
                .setServiceId(param.getServerid())
                .setServiceName(param.getServername())
                .setRoleId(param.getRoleid())
                .setRoleName(param.getRolename())
                .setLevel(param.getRolelevel())
                .setGoodsId(param.getProductid())
                .setGoodName(param.getProductname())
                .setGoodDesc(param.getProductdesc())
                .setMoney(param.getPrice())
                .setCpOrderId(param.getCporderid())
                .setRemarkInfo(param.getExtension());
        // The outcome returns through onPaySuccess or onPayFailure to the listener stored above.
        mChannelManager.showPay(payBean);
    }

    /**
     * 角色上报，type 0：进入游戏，2：创建角色
     */
    public void sdkReport(Activity activity, RoleEntity role, int type) {
        Log.d(TAG, "角色上报 type = " + type);
        // Integer.parseInt on vip throws NumberFormatException when vip is null or not a whole
        // number, so a report needs a numeric vip string such as "3".
        ChannelRoleInfo roleInfo = new ChannelRoleInfo()
                .setServiceId(role.getServerid())
                .setServiceName(role.getServername())
                .setRoleId(role.getRoleid())
                .setRoleName(role.getRolename())
                .setLevel(role.getLevel())
                .setAttack(role.getPower())
                .setVipLevel(Integer.parseInt(role.getVip()))
                .setType(type);
        mChannelManager.syncInfo(roleInfo);
    }

    /**
     * 退出游戏
     */
    public void sdkExit(SdkExitListener listener, Activity activity) {
        Log.d(TAG, "退出调用");
        mActivity = activity;
        // Storing the exit listener makes onExit report to it; dispatchKeyEvent clears it instead.
        mExitListener = listener;
        mChannelManager.exitLogin(activity);
    }

    /**
     * 返回键退出游戏
     */
    public void dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, not the action, so each back-key event passed in starts an
        // exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "返回键退出调用");
            // With the listener cleared, onExit falls back to the init listener's systemExit.
            mExitListener = null;
            mChannelManager.exitLogin(mActivity);
        }
    }

    /*-----------------------生命周期---------------------------*/
    public void onCreate(Activity activity) {
        // Recording the Activity here lets onBackPressed and back-key exits work before sdkInit
        // stores one.
        mActivity = activity;
        mChannelManager.onCreate(activity);
    }

    public void onStart(Activity activity) {
        mChannelManager.onStart(activity);
    }

    public void onRestart(Activity activity) {
        mChannelManager.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mChannelManager.onResume(activity);
    }

    public void onStop(Activity activity) {
        mChannelManager.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mChannelManager.onDestroy(activity);
    }

    /**
     * Uses the stored Activity, so sdkInit, sdkExit or onCreate must have run earlier.
     */
    public void onBackPressed() {
        mChannelManager.onBackPressed(mActivity);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        mChannelManager.onWindowFocusChanged(hasFocus);
    }

    public void onNewItent(Activity activity, Intent intent) {
        mChannelManager.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 融合层回调
     */
    private final ICallBack2Zalbetro mCallback = new ICallBack2Zalbetro() {
        @Override
        public void onInitSuccess(String appId) {
            Log.d(TAG, "初始化成功 appId = " + appId);
            // Reports with the Activity that sdkInit stored.
            mInitListener.onSucceed(mActivity);
        }

        @Override
        public void onInitFail(String msg) {
            Log.d(TAG, "初始化失败 msg = " + msg);
            mInitListener.onError(mActivity);
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult result) {
            Log.d(TAG, "登录成功 userId = " + result.getUserId());
            // open, open_content and game_url come from the init data held by SessionUtils, so
            // this path needs that data to be present.
            Map<String, String> initData = SessionUtils.getInstance().getInitData();
            AuthEntity authEntity = new AuthEntity();
            // Only the exact string "1" counts as open; a missing key gives false.
            authEntity.setOpen("1".equals(initData.get("open")));
            authEntity.setOpenContent(initData.get("open_content"));
            // Appends uid and token as encoded query parameters; for example, game_url "g" with
            // uid 7 and token t becomes "g?uid=7&token=t".
            String url = Uri.parse(initData.get("game_url")).buildUpon()
                    .appendQueryParameter("uid", result.getUserId())
                    .appendQueryParameter("token", result.getToken())
                    .build().toString();
            mLoginListener.onLoginSuccess(authEntity, url);
        }

        @Override
        public void onLoginFail(String msg) {
            Log.d(TAG, "登录失败 msg = " + msg);
            // Failures carry the fixed code -1 together with the channel's message.
            mLoginListener.onError(-1, msg);
        }

        @Override
        public void onLogout() {
            Log.d(TAG, "账号注销");
            mLoginListener.onLoginBack();
        }

        @Override
        public void onPaySuccess(ChannelPayResult result) {
            Log.d(TAG, "支付成功 orderId = " + result.getOrderId());
            mPayListener.paySucess();
        }

        @Override
        public void onPayFailure(String code, String msg) {
            Log.d(TAG, "支付失败 code = " + code + ", msg = " + msg);
            // A code that does not parse maps to -1: "4001" stays 4001, while "E01" or null
            // becomes -1.
            int errorCode;
            try {
                errorCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                errorCode = -1;
            }
            mPayListener.payError(errorCode, msg);
        }

        @Override
        public void onExit() {
            Log.d(TAG, "退出游戏");
            // If sdkExit set a listener it gets the exit; a back-key exit has cleared it, so
            // systemExit on the init listener runs instead.
            if (mExitListener != null) {
                mExitListener.onExit(mActivity);
            } else {
                mInitListener.systemExit();
            }
        }
    };
}
