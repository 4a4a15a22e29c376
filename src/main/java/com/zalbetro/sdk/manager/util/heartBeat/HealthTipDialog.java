/*
 * Shows a dialog that cannot be cancelled, with the given message and two buttons. Each button
 * closes the dialog and reports an event code to the callback set through setCallback: 2722 for
 * the exit button and 2721 for the other.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renribex.sdkproxy.R;

/**
 * 防沉迷提示框：退出游戏回调 2722，另一个按钮回调 2721
 */
public class HealthTipDialog extends Dialog {

    private static final String TAG = "JFSDK";

    private HealthTipEvent mCallback;

    public HealthTipDialog(Activity activity, String code, String msg) {
        super(activity);
        Log.d(TAG, String.format("健康提示 code = %s, msg = %s", code, msg));
        setContentView(R.layout.sdk_dialog_exit_game);
        // Back presses and outside taps cannot close it, so only a button press ends it.
        setCancelable(false);
        ((TextView) findViewById(R.id.healthy_tip_info)).setText(msg);
        findViewById(R.id.sdk_tvbutton_exit_game).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // A callback must be set before the dialog is shown, because the click handlers
                // call it without a null check.
                mCallback.onEvent(2722);
            }
        });
        findViewById(R.id.sdk_tvbutton_play_sometime).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onEvent(2721);
            }
        });
    }

    /**
     * Returns this, so the call can be chained after the constructor and before show.
     */
    public HealthTipDialog setCallback(HealthTipEvent callback) {
        mCallback = callback;
        return this;
    }

    /**
     * 提示框事件
     */
    public interface HealthTipEvent {
        void onEvent(int eventType);
    }
}
