// Stand-in for 3733's SDKInterface, the face of its downloaded core (the real SDK is not served by any registry).
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

public interface SDKInterface {

    void init();

    void onInitComplete();

    void login(Activity activity, OnLoginListener listener);

    void logout();

    void pay(Activity activity, PayParams params, OnPaymentListener listener);

    void submitRoleInfo(RoleInfo roleInfo);

    void exit(Activity activity, OnExitListener listener);

    Object extend(String key, Object... extraArgs);
}
