/*
 * Lazily creates one shared instance, and each forceVerify call shows a new RealNameDialog for the
 * given activity. The one-argument form passes a null listener, so nothing is called back after a
 * successful verification.
 */
package com.zalbetro.sdk.manager.realname;

import android.app.Activity;
import android.util.Log;

/**
 * 强制实名认证
 */
public class RealNameVerifyUtil {

    private static RealNameVerifyUtil instance;

    private RealNameVerifyUtil() {
    }

    /**
     * Being synchronized keeps two threads from each building an instance on the first call.
     */
    public static synchronized RealNameVerifyUtil getInstance() {
        if (instance == null) {
            instance = new RealNameVerifyUtil();
        }
        return instance;
    }

    /**
     * 弹出实名认证框
     *
     * @param activity
     */
    public void forceVerify(Activity activity) {
        forceVerify(activity, null);
    }

    /**
     * 弹出实名认证框，认证成功后回调 listener
     *
     * @param activity
     * @param listener
     */
    public void forceVerify(Activity activity, RealNameDialog.VerifyListener listener) {
        Log.d("ZALBETRO_MANAGER", "弹出实名认证");
        new RealNameDialog(activity, listener).show();
    }
}
