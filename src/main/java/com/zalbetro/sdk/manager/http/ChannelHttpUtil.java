/*
 * Sends channel requests through the proxy from ProxyUtils.getHttpProxy(), building every request
 * field from the SessionUtils singleton. Init, role-report and second real-name requests pass
 * ChannelHttpHandle as the receiver. saveToken and logout pass this object, whose refreshSaveToken
 * and refreshLogout handlers are defined below. A successful token save stores the JF user id and
 * token in the session and DataUtils, and fills in age, birthday and the third-party user id. It
 * then calls secondRealName, whose result is handled by ChannelHttpHandle.
 */
package com.zalbetro.sdk.manager.http;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.ExtInfoBean;
import com.zalbetro.sdk.manager.util.SIMCardInfo;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.melnetix.bean.FusionBean;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.Constance;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SecurityUtils;
import com.melnetix.util.SystemUtils;
import com.melnetix.util.YileUtil;
import com.google.gson.Gson;
import com.melnetix.xutils.x;

import java.util.Map;

/**
 * 渠道网络请求
 */
public class ChannelHttpUtil {
    private final Activity context;
    private final ChannelHttpHandle channelHttpHandle;

    private final ChannelManager mChannelManager;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so construction must
     * happen on a thread that has one.
     */
    private Handler handler;

    public ChannelHttpUtil(Activity context, ChannelHttpHandle channelHttpHandle, ChannelManager channelManager) {
        this.context = context;
        this.channelHttpHandle = channelHttpHandle;
        mChannelManager = channelManager;
        handler = new Handler();
    }

    /**
     * Channel names starting with "QK" are collapsed to "QK" for init, while every other request
     * here sends the full channel name.
     */
    public void init() {
        ProxyUtils.getHttpProxy().init(channelHttpHandle, SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getChannelName().startsWith("QK") ? "QK" : SessionUtils.getInstance().getChannelName());

    }

    /**
     * Missing optional keys are sent as empty strings. "type" is passed unchanged and may be null.
     */
    public void saveRoleInfo(Map<String, String> result) {
        String level = result.get("level");

        String experience = result.get("experience");
        String roleId = result.get("roleId");
        String roleName = result.get("roleName");
        String serverId = result.get("serverId");
        String serverName = result.get("serverName");
        String attach = result.get("attach");

        ProxyUtils.getHttpProxy().saveRoleInfo(channelHttpHandle, SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getThirdUserId(),
                result.get("type"),
                level == null ? "" : level,
                roleId == null ? "" : roleId,
                roleName == null ? "" : roleName,
                serverId == null ? "" : serverId,
                serverName == null ? "" : serverName,
                experience == null ? "" : experience,
                attach == null ? "" : attach);
    }

    /**
     * The extension field is the Base64 JSON from getExtInfo, and device info comes from
     * SystemUtils.
     */
    public void saveToken() {
        ProxyUtils.getHttpProxy().saveToken(this, SessionUtils.getInstance().getThirdToken(),
                SessionUtils.getInstance().getUserName(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getThirdAppid(),
                SystemUtils.getDeviceInfo(),
                SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelToken(),
                SessionUtils.getInstance().getUserIdCard(),
                getExtInfo(),
                SessionUtils.getInstance().getPi());
    }

    /**
     * Code "1" is success; any other code is reported through onLoginFail with the server message.
     */
    public void refreshSaveToken(FusionBean responseBean) {
        if ("1".equals(responseBean.getCode())) {
            SessionUtils.getInstance().setJFUserId(String.valueOf(responseBean.getData()));
            SessionUtils.getInstance().setJFToken(responseBean.getToken());

            DataUtils.putJfToken(responseBean.getToken());
            DataUtils.putJfUserId(String.valueOf(responseBean.getData()));

            // On the "afterLogin" switch type, the notice page opens with the new JF token and the
            // method returns. Age filling, user-id sync and the second real-name request are then
            // skipped, and no login callback is issued here.
            if ("afterLogin".equals(SessionUtils.getInstance().getSwitchType())) {
                WebViewActivity.createWebViewActivity(context, String.format("%s?appType=android&token=%s&appInfo=%s", Constance.transferNotice_afterLogin, SessionUtils.getInstance().getJFToken(), SessionUtils.getInstance().getChannelId()));
                return;
            }


            // Age is filled only when the session has none (0 or less) and the server reports a
            // positive one. For example, session age 0 and server age 20 set age 20, and the
            // birthday comes from getBirthdayByAge(20) only if the session birthday is empty.
            // getRealNameInfo must be non-null.
            if (SessionUtils.getInstance().getAge() <= 0 && responseBean.getRealNameInfo().getAge() > 0) {
                SessionUtils.getInstance().setAge(responseBean.getRealNameInfo().getAge());
                if (SessionUtils.getInstance().getBirthday() == null || SessionUtils.getInstance().getBirthday().length() == 0) {
                    SessionUtils.getInstance().setBirthday(YileUtil.getBirthdayByAge(responseBean.getRealNameInfo().getAge()));
                }
            }


            // A non-empty third-party user id from the server replaces the session value, is
            // persisted, and is synced to the channel interface before the second real-name
            // request uses it.
            if (responseBean.getRealNameInfo().getThirdUserId() != null && !"".equals(responseBean.getRealNameInfo().getThirdUserId())) {
                String thirdUserId = responseBean.getRealNameInfo().getThirdUserId();
                SessionUtils.getInstance().setThirdUserId(thirdUserId);
                DataUtils.putThirdUserId(thirdUserId);

                mChannelManager.getChannelInterface().syncUserId(thirdUserId);
            }


            secondRealName();
        } else {
            mChannelManager.getCallback().onLoginFail(responseBean.getMsg());
        }
    }

    /**
     * A transport error shows the message as a toast and also fails the login.
     */
    public void refreshErrorSaveToken(Integer errorCode, String errorMsg) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        mChannelManager.getCallback().onLoginFail(errorMsg);
    }


    /**
     * Every field is Base64-encoded, including the fixed "5" and the current time in milliseconds.
     */
    public void exitGame() {
        ProxyUtils.getHttpProxy().logout(this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFToken()),
                SecurityUtils.encodeBase64String("5"),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFAppid()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdAppid()),
                SecurityUtils.encodeBase64String(String.valueOf(System.currentTimeMillis())),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()));
    }

    public void refreshLogout(FusionBean responseBean) {
    }

    public void refreshErrorLogout(Integer errorCode, String errorMsg) {
    }



    /**
     * The third-party user id is sent in two positions. The response goes to channelHttpHandle, so
     * the age check and the login callback happen there, not here.
     */
    private void secondRealName() {
        ProxyUtils.getHttpProxy().secondRealname(channelHttpHandle, SessionUtils.getInstance().getThirdToken(),
                SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getThirdAppid(),
                SystemUtils.getDeviceInfo(),
                SessionUtils.getInstance().getThirdUserId());
    }


    /**
     * Calls saveToken with the session values current when it runs, not when it was created.
     */
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            ChannelHttpUtil.this.saveToken();
        }


    };




    /**
     * The native phone number is read only when DataUtils.getMobileConfig is non-empty; otherwise
     * mobile is sent as an empty string. The bean, with package signature and package name, is
     * serialised to JSON and Base64-encoded.
     */
    private String getExtInfo() {
        ExtInfoBean extInfo = new ExtInfoBean();
        if (TextUtils.isEmpty(DataUtils.getMobileConfig())) {
            extInfo.setMobile("");
        } else {
            SIMCardInfo simCardInfo = new SIMCardInfo(context);
            extInfo.setMobile(simCardInfo.getNativePhoneNumber());
        }

        extInfo.setMd5Sign(SystemUtils.getPackageSign());
        extInfo.setPackageName(x.app().getPackageName());
        Gson gson = new Gson();
        String json = gson.toJson(extInfo);
        return SecurityUtils.encodeBase64String(json);
    }


}
