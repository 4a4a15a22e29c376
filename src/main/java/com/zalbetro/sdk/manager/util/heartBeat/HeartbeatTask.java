/*
 * Runs a heartbeat on the main looper. restart first cancels any earlier run, then sends one
 * heartbeat at once and reschedules itself every five minutes until stop removes it. The handler
 * and task are static, so starting a new run replaces the previous one.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 心跳任务：立即发送一次，之后每 5 分钟一次，在主线程执行
 */
public class HeartbeatTask {

    private static final String TAG = "JFSDK";

    /** 心跳间隔 5 分钟 */
    private static final long INTERVAL = 5 * 60 * 1000;

    private static Handler sHandler;

    private static Runnable sTask;

    /**
     * 开始心跳，替换正在运行的心跳
     *
     * @param activity
     * @param event    提示框事件
     */
    public static void restart(final Activity activity, HealthTipDialog.HealthTipEvent event) {
        stop();
        Log.d(TAG, "开始心跳");
        final HeartbeatUtil heartbeatUtil = new HeartbeatUtil(event);
        sHandler = new Handler(Looper.getMainLooper());
        sTask = new Runnable() {

            @Override
            public void run() {
                heartbeatUtil.syncHeartbeatUtil(activity);
                sHandler.postDelayed(this, INTERVAL);
            }
        };
        // The first heartbeat runs on the calling thread rather than through the handler. Later
        // heartbeats are posted to the main looper.
        sTask.run();
    }

    /**
     * 停止心跳
     */
    public static void stop() {
        if (sTask != null) {
            Log.d(TAG, "停止心跳");
            sHandler.removeCallbacks(sTask);
            sTask = null;
        }
    }
}
