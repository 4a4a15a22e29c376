// Stand-in for 3733's OnInitListener (the real SDK is not served by any registry).
package com.c3733.sdk.listener;

public interface OnInitListener {

    void initSuccess();

    void initFailure(String msg);
}
