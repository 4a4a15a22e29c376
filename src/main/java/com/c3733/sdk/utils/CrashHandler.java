package com.c3733.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.util.Properties;

public final class CrashHandler
    implements java.lang.Thread.UncaughtExceptionHandler
{
    private java.lang.Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler()
    {
        new Properties();
    }

    public static CrashHandler getInstance()
    {
        if(instance == null)
            instance = new CrashHandler();
        return instance;
    }

    public final void install(Context context)
    {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean flag;
        label0:
        {
            flag = false;
            if(throwable == null)
                break label0;
            Log.e("CrashHandler", "error info", throwable);
            String s = Log.getStackTraceString(throwable);
            ((Thread) (new ToastThread(this))).start();
            String s1 = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append("/sdk_log.txt").toString();
            AppCheckUtil.writeToFile(s, s1, false);
            flag = true;
        }
label1:
        {
            label2:
            {
                if(!flag)
                    break label2;
                // give the toast time to show before the process is killed
                SystemClock.sleep(3000L);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break label1;
            }
            if(defaultHandler != null)
            {
                defaultHandler.uncaughtException(thread, throwable);
                return;
            }
        }
    }

}
