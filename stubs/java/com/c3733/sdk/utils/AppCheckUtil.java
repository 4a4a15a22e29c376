// Stand-in for 3733's AppCheckUtil (the real SDK is not served by any registry).
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class AppCheckUtil {

    private static final String TAG = "AppCheckUtil";
    private static final String[] LIBS = {"update.jar", "core.jar"};

    /**
     * AndroidManifest.xml 中是否声明了该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 有网络连接时才检查动态库更新
     */
    public static boolean canCheckUpdate(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 把 assets/c3733 中的动态库复制到 libs 目录（已有的不覆盖）
     */
    public static void resetLibs(Context context) {
        for (String name : LIBS) {
            File file = new File(DexLoader.getLibsDir(context), name);
            if (file.exists()) {
                continue;
            }
            try (InputStream in = context.getAssets().open("c3733/" + name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.e(TAG, "动态库复制失败: " + name, e);
                file.delete();
            }
        }
    }

    public static void writeToFile(String content, String path, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
