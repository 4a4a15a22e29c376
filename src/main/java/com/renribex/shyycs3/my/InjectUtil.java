/*
 * Provides two Activity helpers. One uses reflection on hidden framework classes to mark the
 * hidden-API warning as already shown. The other sets immersive full-screen flags when the window
 * gains focus.
 */
package com.renribex.shyycs3.my;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjectUtil {
    private static final String TAG = "InjectUtil";

    /**
     * 关闭 Android P 的 “Detected problems with API compatibility” 弹窗
     */
    public static void closeAndroidPDialog() {
        // Each reflection step has its own try, so a failure in the first still lets the second
        // run; failures are only logged.
        try {
            Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = packageClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            Log.d(TAG, "PackageParser$Package 反射失败 " + e.getMessage());
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread.
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            // Setting this field to true makes the framework treat the warning as already shown.
            warningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Log.d(TAG, "关闭 Android P 弹窗失败 " + e.getMessage());
        }
    }

    /**
     * 获得焦点时沉浸式全屏，隐藏状态栏和导航栏
     */
    public static void NavigationBarStatusBar(Activity activity, boolean hasFocus) {
        // Flags are reapplied on each focus gain because the system can clear them;
        // IMMERSIVE_STICKY lets bars that were swiped in hide again.
        if (hasFocus) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
