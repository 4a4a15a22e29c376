/*
 * Shows a full-screen splash padded below any detected notch, then opens MainActivity after 2 s.
 * The delayed message 1 drives the switch, and onDestroy cancels it if the splash closes early.
 */
package com.renribex.shyycs3.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Window;
import android.view.WindowManager;

import com.renribex.yzcsxy.zalbetro.R;

public class SplashActivity extends Activity {
    private Context mContext;
    private ConstraintLayout clRoot;

    //声明一个Handler
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toMain();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_splash);
        clRoot = findViewById(R.id.cl_root);


        // Same brand-based notch lookup as MainActivity; heightNorth stays 0 when nothing matches.
        int brand = NotchScreenUtil.getDeviceBrand();
        if (brand == 0) { // Xiaomi
            if (NotchScreenUtil.hasNotchInScreenAtXIAOMI(this)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtXiaomi(this);
            }
        } else if (brand == 2) { // Huawei
            if (NotchScreenUtil.hasNotchInScreenAtHuawei(mContext)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtHuawei(mContext);
            }
        } else if (brand == 1) { // Oppo
            if (NotchScreenUtil.hasNotchInScreenAtOppo(mContext)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtOppo(mContext);
            }
        } else if (brand == 3) { // Vivo
            if (NotchScreenUtil.hasNotchInScreenAtVivo(this)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtVivo(this);
            }
        } else if (brand == 4) { // Samsung
            if (NotchScreenUtil.hasNotchInScreenAtSumung(this)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtSumung(this);
            }
        }
        clRoot.setPadding(0, heightNorth, 0, 0);

        // After 2000 ms, message 1 calls toMain.
        Message message = new Message();
        message.what = 1;
        mhandler.sendMessageDelayed(message, 2000);

    }

    /**
     * A zero transition makes the switch instant, and finish removes the splash so back from the
     * game does not return here.
     */
    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private int heightNorth = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message stops toMain from launching the game after the splash is
        // already gone.
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        InjectUtil.NavigationBarStatusBar(this, hasFocus);
    }

}
