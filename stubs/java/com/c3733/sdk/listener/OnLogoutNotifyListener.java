// Stand-in for 3733's OnLogoutNotifyListener (the real SDK is not served by any registry).
package com.c3733.sdk.listener;

public interface OnLogoutNotifyListener {

    void onLogout();
}
