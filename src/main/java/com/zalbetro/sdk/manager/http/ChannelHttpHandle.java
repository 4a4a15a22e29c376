/*
 * Turns the results of channel-server HTTP requests into SDK callbacks. refreshInit stores the
 * init parameter map in the SessionUtils singleton, serialises it to JSON and tries to open the
 * splash activity. If that launch throws, backToInit either fires an intent built from the map's
 * "action" value or hands the map to the channel interface's init. refreshSecondRealname builds a
 * ChannelLoginResult from session fields, may force real-name verification first, and reports
 * login success only when the session age is at least 18. The error handlers pass the message on
 * to the callback or just log it.
 */
package com.zalbetro.sdk.manager.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.ChannelGameUtils;
import com.zalbetro.sdk.manager.util.IntentUtils;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.HealthTipDialog;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;
import com.melnetix.base.IChannelInterface;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.FusionBean;
import com.melnetix.bean.InitBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 渠道服网络请求结果处理
 */
public class ChannelHttpHandle {
    public static final int SPLASH_INIT_REQUEST = 209;
    public static final int SPLASH_INIT_RESULT = 210;


    private Activity mActivity;

    private IChannelInterface mChannelInterface;
    private static final String TAG = "JFSDK_CHANNELHTTP";

    /**
     * Receives the init and login outcomes produced here, plus onExit when the heartbeat reports
     * error 2722.
     */
    private ICallBack2Zalbetro callBack;

    public ChannelHttpHandle(Activity activity, IChannelInterface channelInterface, ICallBack2Zalbetro callBack) {
        mChannelInterface = channelInterface;
        mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * A null data map is reported as an init failure. Otherwise the map is saved to the session
     * before the splash launch is attempted.
     */
    public void refreshInit(InitBean initBean) {
        String channelInfo = null;
        Gson gson = new Gson();
        Map<String, String> channelResult = initBean.getData();
        if (channelResult != null) {
            SessionUtils.getInstance().setInitData(channelResult);

            channelInfo = gson.toJson(channelResult);

            skipToChannelSplash(channelInfo, channelResult);
        } else {
            callBack.onInitFail("渠道参数有误");
        }

    }

    /**
     * Any exception from starting the splash falls back to backToInit. The fallback is given the
     * original map, not the JSON string.
     */
    private void skipToChannelSplash(String channelInfo, Map<String, String> backResult) {
        try {
            Log.d("ZALBETRO_BASE", "skipToChannelSplash() called");
            IntentUtils.startSplashActivity(mActivity, channelInfo);
        } catch (Exception e) {
            Log.d("ZALBETRO_BASE", "skipToChannelSplash() called " + e.getMessage());
            backToInit(backResult);
        }
    }


    /**
     * When the map has an "action" key, only an implicit intent with that action is started and
     * the channel interface's init is skipped. Otherwise the whole map goes to
     * mChannelInterface.init. backResult must not be null.
     */
    public void backToInit(Map<String, String> backResult) {
        Log.d("ZALBETRO_BASE", "ChannelHttpHandle backToInit() called");
        if (backResult.containsKey("action")) {
            Intent intent = new Intent();
            intent.setAction(backResult.get("action"));
            mActivity.startActivity(intent);
        } else {
            mChannelInterface.init(mActivity, backResult);
        }

    }


    /**
     * The error code is only logged; the callback gets just the message.
     */
    public void refreshErrorInit(Integer errorCode, String errorMsg) {
        Log.d("ZALBETRO_BASE", "refreshErrorInit() called with: code = [" + errorCode + "], msg = [" + errorMsg + "]");
        callBack.onInitFail(errorMsg);
    }


    /**
     * Token, age and birthday always come from the session; only the user id depends on the
     * channel. For channel names starting with "QK", checkOlduserId is given the name without that
     * prefix (for example "QK123" gives "123") and decides between the third-party id and the JF
     * id. App 80655 on channel "huanjuyou" uses the third-party id, and every other case uses the
     * JF id.
     */
    public void refreshSecondRealname(FusionBean loginResult) {
        ChannelLoginResult channelLoginResult = null;

        // The session channel name must be non-null here, or startsWith throws.
        if (SessionUtils.getInstance().getChannelName().startsWith("QK")) {
            channelLoginResult = new ChannelLoginResult()
                    .setToken(SessionUtils.getInstance().getJFToken())
                    .setAge(SessionUtils.getInstance().getAge())
                    .setBirthday(SessionUtils.getInstance().getBirthday());
            if (ChannelGameUtils.checkOlduserId(SessionUtils.getInstance().getChannelName().substring(2), SessionUtils.getInstance().getJFAppid())) {
                channelLoginResult.setUserId(SessionUtils.getInstance().getThirdUserId());
            } else {
                channelLoginResult.setUserId(SessionUtils.getInstance().getJFUserId());
            }

        } else if ("80655".equals(SessionUtils.getInstance().getJFAppid()) && SessionUtils.getInstance().getChannelName().equals("huanjuyou")) {
            channelLoginResult = new ChannelLoginResult()
                    .setUserId(SessionUtils.getInstance().getThirdUserId())
                    .setToken(SessionUtils.getInstance().getJFToken())
                    .setAge(SessionUtils.getInstance().getAge())
                    .setBirthday(SessionUtils.getInstance().getBirthday());
        } else {
            channelLoginResult = new ChannelLoginResult()
                    .setUserId(SessionUtils.getInstance().getJFUserId())
                    .setToken(SessionUtils.getInstance().getJFToken())
                    .setAge(SessionUtils.getInstance().getAge())
                    .setBirthday(SessionUtils.getInstance().getBirthday());
        }
        // This copy is final so the anonymous verify listener can capture it.
        final ChannelLoginResult result = channelLoginResult;

        // Code "1" forces real-name verification first, and the age check is deferred to onFinish.
        // Only that path restarts the heartbeat.
        if ("1".equals(loginResult.getCode())) {
            RealNameVerifyUtil.getInstance().forceVerify(mActivity, new RealNameDialog.VerifyListener() {

                @Override
                public void onFinish() {
                    // Age is read from the session when the dialog finishes, not when the listener
                    // was created.
                    if (SessionUtils.getInstance().getAge() >= 18) {
                        callBack.onLoginSuccess(result);
                        HeartbeatTask.restart(mActivity, new HealthTipDialog.HealthTipEvent() {

                            @Override
                            public void onEvent(int errorCode) {
                                // 2722时退出游戏
                                if (errorCode == 2722) {
                                    callBack.onExit();
                                }
                            }
                        });
                    } else {
                        callBack.onLoginFail("用户未成年");
                    }

                }
            });
        } else {
            // Without verification the same threshold applies: 18 or above succeeds, while
            // anything lower, including 0, fails as underage.
            if (SessionUtils.getInstance().getAge() >= 18) {
                Log.d(TAG, "refreshSecondRealname() called with: bean = [" + result + "]");
                callBack.onLoginSuccess(result);
            } else {
                callBack.onLoginFail("用户未成年");
            }
        }
    }

    /**
     * The error code is ignored; only the message reaches onLoginFail.
     */
    public void refreshErrorSecondRealname(Integer errorCode, String errorMsg) {
        callBack.onLoginFail(errorMsg);
    }


    /**
     * A failed role report is only logged and does not reach the callback.
     */
    public void refreshErrorSaveRoleInfo(Integer errorCode, String errorMsg) {
        Log.d("zalbetro_manager", String.format("角色上报失败 code = %s, msg = %s", errorCode, errorMsg));
    }

    /**
     * Any result other than "1" is ignored without a log.
     */
    public void refreshSaveRoleInfo(String result) {
        if ("1".equals(result)) {
            Log.d("zalbetro_manager", "角色上报成功");
        }
    }



}
