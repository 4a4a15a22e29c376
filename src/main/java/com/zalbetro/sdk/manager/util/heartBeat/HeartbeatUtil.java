/*
 * Sends a signed heartbeat built from the current session and reacts to the server's reply through
 * the HTTP proxy callbacks. The activity passed to syncHeartbeatUtil is kept for the reply
 * handler, so each reply is shown on the most recent caller's activity. Dialog events go to the
 * handler given at construction.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;
import com.melnetix.bean.BaseResult;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatUtil {

    private static final String TAG = "JFSDK";

    private Gson mGson;

    private HealthTipDialog.HealthTipEvent event;

    private Activity activity;

    public HeartbeatUtil(HealthTipDialog.HealthTipEvent event) {
        this.mGson = new Gson();
        this.event = event;
    }

    public void syncHeartbeatUtil(Activity activity) {
        // Stored before the request so that refreshHeartBeat can show a dialog or start
        // verification on it. A reply that arrives before any sync call finds it null.
        this.activity = activity;
        String timestamp = SecurityUtils.encodeBase64String(""
                + System.currentTimeMillis());
        // The signed map uses the same keys and the same encoded timestamp as the request
        // arguments, so buildMysign covers exactly what is sent.
        Map<String, String> mapOri = new HashMap<>();
        mapOri.put("token", SecurityUtils.encodeBase64String(SessionUtils
                .getInstance().getThirdToken()));
        mapOri.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils
                .getInstance().getChannelId()));
        mapOri.put("timestamp", timestamp);
        mapOri.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils
                .getInstance().getThirdUserId()));
        mapOri.put("thirdType", SecurityUtils.encodeBase64String(SessionUtils
                .getInstance().getChannelName()));

        ProxyUtils.getHttpProxy().heartBeat(
                this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getThirdToken()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getChannelId()),
                timestamp,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getThirdUserId()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getChannelName()), SignUtil.buildMysign(mapOri));
    }

    public void refreshHeartBeat(BaseResult bean) {
        // 901~903 展示提示框，908 要求实名认证，其余不处理

        switch (bean.getCode() + "") {
            // 900心跳正常；
            case "900":
                break;
            case "901"://防克隆
            case "902"://绑定无效
            case "903"://服务器异常
                // The dialog gets the constructor's event handler rather than this object, so the
                // user's choice is handled by whoever created this utility.
                new HealthTipDialog(activity, bean.getCode(), bean.getMsg()).setCallback(event).show();
                break;
            case "908"://游客身份通知
                RealNameVerifyUtil.getInstance().forceVerify(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Transport errors are dropped here, with no callback and no retry.
     */
    public void refreshErrorHeartBeat(Integer code, String msg) {
    }

}
