/*
 * Runs the pre-payment check for one order and, if it passes, saves the order and hands it to the
 * channel payment. checkFcm sends signed session and order values through the HTTP proxy.
 * refreshCheckFcm then shows a tip dialog, forces real-name verification, calls saveOrderInfo or
 * reports failure. A successful save fills the order with the returned timestamp, signature and
 * order id before ChannelManager.channelPay runs. Failures at any step, and the dialog's events,
 * reach the game through the ICallBack2Zalbetro callback.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;
import com.melnetix.bean.BaseResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.FusionBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SecurityUtils;
import com.melnetix.util.YileUtil;
import com.google.gson.Gson;
import com.melnetix.xutils.common.util.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付前防沉迷检查，保存订单信息
 */
public class FcmPayUtil implements HealthTipDialog.HealthTipEvent {

    private ICallBack2Zalbetro mCallback;

    private ChannelPayBean orderInfo;
    private ChannelManager mChannelManager;
    private Activity activity;

    private Gson mGson;

    public FcmPayUtil(Activity activity, ChannelPayBean jfOrderInfo,
                      ICallBack2Zalbetro callback, ChannelManager channelManager) {
        this.activity = activity;
        this.orderInfo = jfOrderInfo;

        mGson = new Gson();

        mCallback = callback;
        this.mChannelManager = channelManager;
    }

    public void checkFcm() {
        // The timestamp is encoded once and used both in the signed map and in the request, so the
        // signature covers exactly the value that is sent.
        String timestamp = SecurityUtils.encodeBase64String(""
                + System.currentTimeMillis());
        // mapOri mirrors the positional request arguments under their parameter keys, and
        // SignUtil.buildMysign signs this map. Any change to a request field has to be made here
        // as well.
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
        mapOri.put("money", SecurityUtils.encodeBase64String(orderInfo
                .getMoney()));
        mapOri.put("remark", SecurityUtils.encodeBase64String(orderInfo
                .getCpOrderId()));

        ProxyUtils.getHttpProxy().checkFcm(
                this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getThirdToken()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getChannelId()),
                timestamp,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getThirdUserId()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance()
                        .getChannelName()),
                SecurityUtils.encodeBase64String(orderInfo.getMoney()),
                SecurityUtils.encodeBase64String(orderInfo.getCpOrderId()),
                SignUtil.buildMysign(mapOri));
    }

    public void refreshCheckFcm(BaseResult result) {
        // Codes 904 to 907 all show the tip dialog with this object as its callback, so the user's
        // choice arrives in onEvent. Code 908 starts forced verification without calling the game
        // callback, and only 900 continues to saveOrderInfo.
        switch (result.getCode()) {
            case "904"://服务器冲突
            case "905"://玩家身份通知
            case "907"://未成年人禁止充值
            case "906":
                new HealthTipDialog(activity, result.getCode(), result.getMsg())
                        .setCallback(this).show();
                break;
            case "908"://游客身份通知
                RealNameVerifyUtil.getInstance().forceVerify(activity);
                break;
            case "900":
                saveOrderInfo();
                break;
            default:
                mCallback.onPayFailure(result.getCode(), result.getMsg());
                break;
        }
    }

    public void refreshErrorCheckFcm(Integer code, String msg) {
        // Appending to an empty string turns the Integer into text, so a null code is reported as
        // "null".
        mCallback.onPayFailure(code + "", msg);
    }

    /**
     * 保存订单信息
     */
    private void saveOrderInfo() {
        // All spaces are removed from the goods name and description before encoding, so both must
        // be non-null. The last argument is the extra payload built by getOtherInfo.
        ProxyUtils
                .getHttpProxy()
                .saveOrderInfo(
                        this,
                        SecurityUtils.encodeBase64String(orderInfo
                                .getCpOrderId()),
                        SecurityUtils.encodeBase64String(orderInfo
                                .getRemarkInfo()),
                        SecurityUtils.encodeBase64String(orderInfo.getGoodName().replaceAll(" ", "")),
                        SecurityUtils.encodeBase64String(orderInfo.getGoodDesc().replaceAll(" ", "")),
                        SecurityUtils.encodeBase64String(orderInfo
                                .getServiceId()),
                        SecurityUtils.encodeBase64String(orderInfo
                                .getServiceName()),
                        SecurityUtils.encodeBase64String(orderInfo.getRoleId()),
                        SecurityUtils.encodeBase64String(orderInfo
                                .getRoleName()),
                        SecurityUtils.encodeBase64String(SessionUtils
                                .getInstance().getJFAppid()),
                        SecurityUtils.encodeBase64String(SessionUtils
                                .getInstance().getChannelName()),
                        SecurityUtils.encodeBase64String(orderInfo.getMoney()),
                        SecurityUtils.encodeBase64String(SessionUtils
                                .getInstance().getThirdAppid()),
                        SecurityUtils.encodeBase64String(SessionUtils
                                .getInstance().getThirdUserId()),
                        SecurityUtils.encodeBase64String(YileUtil
                                .getAndroidId()), getOtherInfo());
    }

    public void refreshSaveOrderInfo(FusionBean result) {
        // Only code "1" counts as success. The same orderInfo object receives the third-party
        // timestamp, the signature and the returned order id, then goes to channelPay.
        if ("1".equals(result.getCode())) {
            orderInfo.setChannelOther(result.getThirdData().getTs());
            orderInfo.setSignature(result.getThirdData().getSignature());
            orderInfo.setJfOrderId(result.getData().toString());

            // 唤起渠道SDK支付页面
            mChannelManager.channelPay(orderInfo);
        } else {
            mCallback.onPayFailure(result.getCode(), result.getMsg());
        }
    }

    public void refreshErrorSaveOrderInfo(Integer code, String msg) {
        // 保存订单信息出错，将信息回调给游戏
        mCallback.onPayFailure(code + "", msg);
    }

    @Override
    public void onEvent(int eventType) {
        // 提示框事件：2721 支付失败，2722 退出
        switch (eventType) {
            case 2722:
                mCallback.onExit();
                break;
            case 2721:
                mCallback.onPayFailure("-1", "支付失败");
                break;

            // Any other event is ignored, and the game gets no callback for that payment.
            default:
                break;
        }
    }

    /**
     * Builds the extra order payload. It records the creation time through DataUtils on every
     * call, but returns Base64 JSON only for one specific channel name and an empty string for all
     * others.
     */
    private String getOtherInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", SessionUtils.getInstance().getThirdAppid());
        map.put("buy_amount", "1");
        // cp_order_id carries the MD5 of the game's order id, while user_info carries the same id
        // unhashed, and both price fields take the order's money.
        map.put("cp_order_id", MD5.md5(orderInfo.getCpOrderId()));
        long time = System.currentTimeMillis();
        DataUtils.putOrderCreateTime(time + "");
        // The same millisecond value is stored and sent, so the saved creation time matches the
        // payload.
        map.put("create_time", time + "");
        map.put("pay_type", "0");

        map.put("product_body", orderInfo.getGoodDesc());
        map.put("product_id", orderInfo.getGoodsId());
        map.put("product_per_price", orderInfo.getMoney());
        map.put("product_subject", orderInfo.getGoodName());
        map.put("product_unit", "颗");
        map.put("total_price", orderInfo.getMoney());
        map.put("uid", DataUtils.getThirdUserId());
        map.put("user_info", orderInfo.getCpOrderId());
        if ("meizu".equals(DataUtils.getChannelName())) {
            return SecurityUtils.encodeBase64String(mGson.toJson(map));
        }
        return "";
    }
}
