/*
 * Detects, per vendor, whether the display has a notch and how tall it is. getDeviceBrand maps
 * Build.MANUFACTURER to a code, and each vendor has a check method and a height method. These use
 * reflection on hidden classes or system properties, vendor system features, or framework
 * resources. Most catch every failure and return false or 0; the Oppo feature check and the Vivo
 * height have no try. The methods share no state, and the brand code tells which pair applies.
 */
package com.renribex.shyycs3.my;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 各厂商刘海屏判断及刘海高度（按各厂商文档的方式获取，失败时为 false / 0）
 */
public class NotchScreenUtil {
    private static final String TAG = "NotchScreenUtil";

    /*vivo 刘海标志*/
    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * 手机品牌：0 小米，1 Oppo，2 华为，3 Vivo，4 三星，其他 -1
     */
    public static int getDeviceBrand() {
        // Matching ignores case, so "xiaomi" and "Xiaomi" both give 0; any other maker, including
        // null, gives -1.
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            return 0;
        } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
            return 1;
        } else if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            return 2;
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            return 3;
        } else if ("samsung".equalsIgnoreCase(manufacturer)) {
            return 4;
        }
        return -1;
    }

    /*-----------------------小米---------------------------*/
    /**
     * 小米：系统属性 ro.miui.notch 为 1 时有刘海
     */
    public static boolean hasNotchInScreenAtXIAOMI(Context context) {
        try {
            // SystemProperties is a hidden framework class reached through reflection; getInt
            // returns the default 0 when the property is unset, which gives false.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            Log.d(TAG, "小米刘海判断失败 " + e.getMessage());
            return false;
        }
    }

    /**
     * 小米：刘海高度为系统资源 notch_height
     */
    public static int getNotchSizeAtXiaomi(Context context) {
        // Returns 0 when the android package has no notch_height dimen.
        return getSystemDimension(context, "notch_height");
    }

    /*-----------------------华为---------------------------*/
    /**
     * 华为：HwNotchSizeUtil.hasNotchInScreen()
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try {
            // Loaded through the app's class loader; where the class is absent, the catch returns
            // false.
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the class object passed as receiver.
            return (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            Log.d(TAG, "华为刘海判断失败 " + e.getMessage());
            return false;
        }
    }

    /**
     * 华为：HwNotchSizeUtil.getNotchSize()，[0] 宽，[1] 高
     */
    public static int getNotchSizeAtHuawei(Context context) {
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            int[] size = (int[]) get.invoke(hwNotchSizeUtil);
            // Takes the second element as the height; for example, {120, 80} gives 80.
            return size[1];
        } catch (Exception e) {
            Log.d(TAG, "华为刘海高度获取失败 " + e.getMessage());
            return 0;
        }
    }

    /*-----------------------Oppo---------------------------*/
    /**
     * Oppo：系统特性 com.oppo.feature.screen.heteromorphism
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // hasSystemFeature simply returns false where the device does not declare this feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Oppo：系统属性 ro.oppo.screen.heteromorphism 给出刘海区域 "左,上:右,下"
     */
    public static int getNotchSizeAtOppo(Context context) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String value = (String) get.invoke(null, "ro.oppo.screen.heteromorphism");
            // For example, "0,0:1080,80" splits into "0,0" and "1080,80", so top is 0, bottom is
            // 80 and the height is 80.
            String[] points = value.split(":");
            int top = Integer.parseInt(points[0].split(",")[1].trim());
            int bottom = Integer.parseInt(points[1].split(",")[1].trim());
            // An empty or malformed property value makes the split indexing or parse throw, and
            // the catch returns 0.
            return bottom - top;
        } catch (Exception e) {
            Log.d(TAG, "Oppo刘海高度获取失败 " + e.getMessage());
            return 0;
        }
    }

    /*-----------------------Vivo---------------------------*/
    /**
     * Vivo：FtFeature.isFeatureSupport(0x20)
     */
    public static boolean hasNotchInScreenAtVivo(Context context) {
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so invoke ignores the class object passed as receiver.
            return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            Log.d(TAG, "Vivo刘海判断失败 " + e.getMessage());
            return false;
        }
    }

    /**
     * Vivo：刘海高度 27dp
     */
    public static int getNotchSizeAtVivo(Context context) {
        // Converts 27dp to pixels by adding 0.5 before truncating: density 3.0 gives 81.5 → 81,
        // and 2.75 gives 74.75 → 74.
        return (int) (27 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /*-----------------------三星---------------------------*/
    /**
     * 三星：系统资源 config_mainBuiltInDisplayCutout 不为空时有刘海
     */
    public static boolean hasNotchInScreenAtSumung(Context context) {
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 for a missing resource, which the resId > 0 check turns into
            // false; an empty string also means no cutout.
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            return resId > 0 && !res.getString(resId).isEmpty();
        } catch (Exception e) {
            Log.d(TAG, "三星刘海判断失败 " + e.getMessage());
            return false;
        }
    }

    /**
     * 三星：刘海在状态栏内，取状态栏高度
     */
    public static int getNotchSizeAtSumung(Context context) {
        // Returns 0 if the android package defines no status_bar_height dimen.
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * Looks up an android dimen by name and returns its pixel size, or 0 when no such resource
     * exists.
     */
    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
