// Stand-in for 3733's ProxyActivity, the base of the core's activity proxies (the real SDK is not served by any registry).
package com.c3733.sdk;

import android.app.Activity;

public class ProxyActivity {

    protected Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }
}
