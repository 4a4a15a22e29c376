// Stand-in for China Telecom's account SDK entry CtAuth (the SDK is not served by any registry).
package cn.com.chinatelecom.account.api;

import android.content.Context;

public final class CtAuth {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
