/*
 * Turns the four LocalBroadcast-style actions registered in GameSDK.init into changes of GameSDK
 * state and listener callbacks, writing the SDK's package-private fields directly.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.utils.SDKUtil;

final class GameSDKReceiver extends BroadcastReceiver {

    private GameSDK gameSdk;

    GameSDKReceiver(GameSDK gameSdk) {
        this.gameSdk = gameSdk;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.init.success".equals(action)) {
            // Set before the listeners run, so an init called from a callback takes the
            // already-initialized branch.
            gameSdk.initialized = true;
            if (gameSdk.core != null) {
                try {
                    gameSdk.core.onInitComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (gameSdk.initListener != null) {
                gameSdk.initListener.initSuccess();
            }
            if (gameSdk.loginPending) {
                // The cast relies on activityContext having been set from an Activity by init or
                // login.
                gameSdk.login((Activity) gameSdk.activityContext, gameSdk.loginListener);
                // If core is still null, login sets loginPending again and this line clears it
                // right after.
                gameSdk.loginPending = false;
            }
        } else if ("action.init.failure".equals(action)) {
            // SDKUtil builds the failure text from the intent extras.
            String errorMsg = SDKUtil.getInitFailureMessage(intent.getExtras());
            Log.i("GameSDK", "init failure:" + errorMsg);
            if (gameSdk.initListener != null) {
                gameSdk.initListener.initFailure(errorMsg);
            }
        } else if ("action.logout".equals(action)) {
            if (gameSdk.logoutListener != null) {
                gameSdk.logoutListener.onLogout();
            }
        } else if ("action.update.done".equals(action)) {
            // An update finishing reloads the core from the updated libraries.
            gameSdk.loadCore();
        }
    }
}
