// Stand-in for 3733's downloaded core.jar, its sign-in and billing service (the real SDK is not served by any registry).
// One stand-in account kept in preferences; pay answers unpaid unless a test called setPaid(true).
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.security.SecureRandom;
import java.util.UUID;

public class CoreApi implements SDKInterface {

    private static final String TAG = "CoreApi";
    private static final String PREFS = "c3733_core";
    private static final String KEY_MEM_ID = "mem_id";

    private static volatile boolean paid = false;
    private static volatile RoleInfo lastRole;

    private final Context context;

    public CoreApi(Context context) {
        this.context = context;
    }

    /** 测试用：让支付成功 */
    public static void setPaid(boolean paid) {
        CoreApi.paid = paid;
    }

    /** 最后上报的角色 */
    public static RoleInfo lastRole() {
        return lastRole;
    }

    @Override
    public void init() {
        Log.d(TAG, "初始化成功");
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.success"));
    }

    @Override
    public void onInitComplete() {
        Log.d(TAG, "初始化完成");
    }

    @Override
    public void login(Activity activity, OnLoginListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String memId = prefs.getString(KEY_MEM_ID, null);
        if (memId == null) {
            memId = String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
            prefs.edit().putString(KEY_MEM_ID, memId).apply();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "登录成功 mem_id = " + memId);
        listener.loginSuccess(new LoginCallback(memId, token));
    }

    @Override
    public void logout() {
        Log.d(TAG, "账号退出");
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @Override
    public void pay(Activity activity, PayParams params, OnPaymentListener listener) {
        if (!paid) {
            Log.d(TAG, "未支付 orderId = " + params.getOrderId());
            listener.payError("未支付");
            return;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "支付成功 orderId = " + params.getOrderId());
        listener.paySuccess(new PaymentInfo(orderId, params.getOrderId(), params.getPrice()));
    }

    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        Log.d(TAG, "角色信息上报 roleId = " + roleInfo.getRoleId());
        lastRole = roleInfo;
    }

    @Override
    public void exit(Activity activity, OnExitListener listener) {
        if (listener != null) {
            listener.onExit();
        }
    }

    @Override
    public Object extend(String key, Object... extraArgs) {
        Log.d(TAG, "不支持的扩展 key = " + key);
        return null;
    }
}
