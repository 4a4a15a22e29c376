/*
 * Adapts the 3733 GameSDK singleton to the ChannelBaseProxy contract. Init, login, role sync, pay,
 * logout and exit requests are forwarded to GameSDK.defaultSDK(), and the SDK's listener callbacks
 * become calls on the inherited mCallback2Manager. init must run first, because it stores the
 * appId that initSuccess reports. showPay keeps its bean in mPayBean, which paySuccess reads, so a
 * success result always describes the latest showPay. The logout notifier is registered only after
 * a successful login.
 */
package com.zalbetro.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.melnetix.annotation.ChannelName;
import com.melnetix.base.ChannelBaseProxy;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayResult;
import com.melnetix.bean.ChannelRoleInfo;

import java.util.Map;

@ChannelName(name = "3733")
public class ChannelImp extends ChannelBaseProxy {

    public static final String TAG = "CHANNEL_3733";

    @Override
    public void init(final Activity context, Map<String, String> thirdParam) {
        super.init(context, thirdParam);
        // The whole parameter map is logged as JSON before any value is read.
        Log.d(TAG, String.format("SDK 初始化调用 param = %s", mGson.toJson(thirdParam)));
        // appId is null when the map has no "app_id" entry; it is reported to the manager only
        // once initialization succeeds.
        appId = thirdParam.get("app_id");
        GameSDK.defaultSDK().init(context, initListener);
    }

    @Override
    public void doLogin(Activity context) {
        Log.d(TAG, "SDK 登录调用");
        GameSDK.defaultSDK().login(context, loginListener);
    }

    @Override
    public void syncUserId(String str) {
    }

    @Override
    public void syncInfo(ChannelRoleInfo roleInfo) {
        Log.d(TAG, String.format("SDK 同步角色信息 param = %s", mGson.toJson(roleInfo)));
        // The level defaults to 1 whenever getLevel is not an integer string. For example, "12"
        // gives 12, while "abc" or null makes parseInt throw, so 1 is kept.
        int roleLevel = 1;
        try {
            roleLevel = Integer.parseInt(roleInfo.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The role is stamped with the current wall-clock time in milliseconds at the moment of
        // sync.
        GameSDK.defaultSDK().submitRoleInfo(new RoleInfo(
                roleInfo.getRoleId(),
                roleInfo.getRoleName(),
                roleInfo.getServiceId(),
                roleInfo.getServiceName(),
                roleLevel,
                System.currentTimeMillis()
        ));
    }

    @Override
    public void showPay(Activity context, ChannelPayBean payBean) {
        // The bean is stored before calling the SDK so payListener can build its success result
        // from the same order.
        mPayBean = payBean;
        Log.d(TAG, String.format("SDK 支付调用 param = %s", mGson.toJson(payBean)));
        // Money stays 0 if the amount string fails to parse; for example, "6.00" gives 6.0.
        double money = 0;
        try {
            money = Double.parseDouble(payBean.getMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayParams params = new PayParams(
                payBean.getGoodName(),
                money,
                payBean.getGoodDesc(),
                payBean.getCpOrderId(),
                payBean.getRoleName(),
                payBean.getServiceId()
        );
        GameSDK.defaultSDK().pay(context, params, payListener);
    }

    @Override
    public void logoutLogin() {
        GameSDK.defaultSDK().logout();
    }

    @Override
    public void showFloatView(Activity context) {
    }

    @Override
    public void removeFloatView() {
    }


    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed(Activity context) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void appOnCreate(Application application, Context context) {
    }

    @Override
    public void appAttachBaseContext(Context context) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String getThirdType() {
        // This channel reports no third-party type.
        return null;
    }

    @Override
    public void exitLogin(Activity context) {
        Log.d(TAG, "SDK退出游戏调用");
        // The outcome arrives through exitListener, which forwards only onExit to the manager.
        GameSDK.defaultSDK().exit(context, exitListener);
    }


    /**
     * The most recent pay request, replaced on every showPay call.
     */
    private ChannelPayBean mPayBean;

    /***SDK 初始化*/
    private final OnInitListener initListener = new OnInitListener() {
        @Override
        public void initSuccess() {
            Log.d(TAG, "SDK 初始化成功");
            // Reports the appId captured in init.
            mCallback2Manager.onInitSuccess(appId);
        }

        @Override
        public void initFailure(String msg) {
            Log.d(TAG, String.format("SDK 初始化失败 msg = %s", msg));
            mCallback2Manager.onInitFail(msg);
        }
    };

    /**
     * SDK登录
     */
    private final OnLoginListener loginListener = new OnLoginListener() {

        @Override
        public void loginSuccess(LoginCallback loginCallback) {
            Log.d(TAG, String.format("SDK 登录成功 result = %s", loginCallback.mem_id));
            // 登录结果回调
            ChannelLoginResult loginResult = new ChannelLoginResult()
                    .setUserId(loginCallback.mem_id)
                    .setToken(loginCallback.user_token);
            mCallback2Manager.onLoginSuccess(loginResult);
            // Logout notifications are listened for only after a login has succeeded, and the
            // listener is registered again on each success.
            GameSDK.defaultSDK().registerOnLogoutNotifyListener(logoutNotifyListener);
        }

        @Override
        public void loginError(String msg) {
            Log.d(TAG, String.format("SDK 登录失败 result = %s", msg));
            // 登录结果回调
            mCallback2Manager.onLoginFail(msg);
        }

        @Override
        public void loginCancel() {
            Log.d(TAG, "SDK 取消登录");
            // 登录结果回调
            mCallback2Manager.onLoginFail("取消登录");
        }
    };

    /**
     * 注销登录
     **/
    private final OnLogoutNotifyListener logoutNotifyListener = new OnLogoutNotifyListener() {

        @Override
        public void onLogout() {
            Log.d(TAG, "SDK 账号退出");
            // 账号注销登录回调
            mCallback2Manager.onLogout();
        }
    };

    /**
     * SDK支付回调
     **/
    private final OnPaymentListener payListener = new OnPaymentListener() {

        @Override
        public void paySuccess(PaymentInfo paymentInfo) {
            // paymentInfo is only logged; every field of the result comes from the stored
            // mPayBean.
            Log.d(TAG, String.format("SDK 支付成功 result = %s", mGson.toJson(paymentInfo)));
            // 购买成功
            ChannelPayResult mPayResult = new ChannelPayResult()
                    .setServiceId(mPayBean.getServiceId())
                    .setRoleId(mPayBean.getRoleId())
                    .setOrderId(mPayBean.getCpOrderId())
                    .setGoodName(mPayBean.getGoodName())
                    .setGoodDesc(mPayBean.getGoodDesc());
            mCallback2Manager.onPaySuccess(mPayResult);
        }

        @Override
        public void payError(String msg) {
            Log.d(TAG, String.format("SDK 支付失败 result = %s", msg));
            // 支付失败回调
            mCallback2Manager.onPayFailure("-1", msg);
        }

        @Override
        public void payCancel() {
            Log.d(TAG, "SDK 取消支付");
            // 支付取消回调
            mCallback2Manager.onPayFailure("-1", "取消支付");
        }
    };

    private final OnExitListener exitListener = new OnExitListener() {
        @Override
        public void onBackGame() {
            // Returning to the game only logs; the manager is not notified.
            Log.d(TAG, "SDK 返回游戏");
        }

        @Override
        public void onExit() {
            Log.d(TAG, "SDK 退出游戏");
            // Only a confirmed exit reaches the manager.
            mCallback2Manager.onExit();
        }
    };
}
