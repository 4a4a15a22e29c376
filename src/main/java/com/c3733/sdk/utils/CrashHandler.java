/*
 * Installs itself as the process-wide default handler for uncaught exceptions. For a non-null
 * throwable it logs the trace, starts a toast on a helper thread, writes the trace to a file on
 * external storage, waits, and then ends the process. A null throwable is instead passed to
 * whatever handler was the default before install.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

public final class CrashHandler
    implements java.lang.Thread.UncaughtExceptionHandler
{
    /**
     * The default handler captured at install time. It is reached only when the throwable is null,
     * and it stays null if no default was set.
     */
    private java.lang.Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler()
    {
    }

    public static CrashHandler getInstance()
    {
        if(instance == null)
            instance = new CrashHandler();
        return instance;
    }

    public final void install(Context context)
    {
        // Captured before replacing it, so the one unhandled case can still be forwarded to the
        // earlier handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean handled;
        label0:
        {
            handled = false;
            if(throwable == null)
                break label0;
            Log.e("CrashHandler", "error info", throwable);
            String stackTrace = Log.getStackTraceString(throwable);
            // The toast runs on its own thread with its own Looper, because the crashing thread
            // cannot be relied on to show it.
            new ToastThread(this).start();
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sdk_log.txt";
            AppCheckUtil.writeToFile(stackTrace, logPath, false);
            handled = true;
        }
label1:
        {
            label2:
            {
                if(!handled)
                    break label2;
                // give the toast time to show before the process is killed
                SystemClock.sleep(3000L);
                android.os.Process.killProcess(android.os.Process.myPid());
                // If killProcess returns, exit with status 1 still ends the runtime.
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
