// Stand-in for 3733's OnLoginListener (the real SDK is not served by any registry).
package com.c3733.sdk.listener;

public interface OnLoginListener {

    void loginSuccess(LoginCallback loginCallback);

    void loginError(String msg);

    void loginCancel();
}
