/*
 * Shows a long toast on its own thread, preparing a Looper first because a toast needs one.
 */
package com.c3733.sdk.utils;

import android.os.Looper;

final class ToastThread extends Thread
{

    ToastThread(CrashHandler crashhandler)
    {
    }

    public final void run()
    {
        Looper.prepare();
        ToastUtil.showLongToast("\u5F88\u62B1\u6B49\uff0c\u7A0B\u5E8F\u5F02\u5E38");
        Looper.loop();
    }
}
