/*
 * Runs an init request and routes its result. jfInit stores the context and callback, then sends
 * the Base64-encoded app id and channel name through the HTTP proxy, which answers through
 * refreshJFInit or refreshJFErrorInit. jfInit must run first, because both refresh methods read
 * the fields it sets.
 */
package com.zalbetro.sdk.manager.util;

import android.content.Context;

import com.melnetix.bean.JFInitBean;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.Constance;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SecurityUtils;

/**
 * 决蜂init [支持跳过初始化功能]
 */
public class JFInitUtil {

    // [支持跳过初始化功能]
    public static final String switchType_init = "init";// 切到独立渠道
    public static final String switchType_login = "afterLogin";// 混合渠道

    private Context mContext;

    private JFInitCallback mCallback;

    /**
     * 决蜂init
     *
     * @param context
     */
    public void jfInit(Context context, String jfAppid, String channelName,
                       JFInitCallback callback) {
        mContext = context;
        mCallback = callback;
        ProxyUtils.getHttpProxy().jfInit(this,
                SecurityUtils.encodeBase64String(jfAppid),
                SecurityUtils.encodeBase64String(channelName));
    }

    public void refreshJFInit(JFInitBean bean) {
        // When the switch flag is set and the type is "init", only the notice page opens and the
        // callback is never invoked. Every other result stores the mobile config before calling
        // onFinish.
        if (bean.getData().isSwitchFlag()
                && switchType_init.equals(bean.getData().getSwitchType())) {// 切换到独立渠道用户体系
            // 跳转到提示页
            WebViewActivity.createWebViewActivity(mContext, String.format("%s?appType=android", Constance.transferNotice_init));
        } else {
            DataUtils.setMobileConfig(bean.getData().getMobileConfig());
            mCallback.onFinish(bean.getData().isSwitchFlag(), bean.getData()
                    .getSwitchType());
        }
    }

    public void refreshJFErrorInit(Integer code, String msg) {
        // Failures look to the callback like a finish with no switch and an empty switch type.
        mCallback.onFinish(false, "");
    }

    public interface JFInitCallback {
        /**
         * 初始化完成
         */
        void onFinish(boolean isSwitchMode, String switchType);
    }

}
