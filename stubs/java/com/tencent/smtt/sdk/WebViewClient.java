// Stand-in for Tencent X5's WebViewClient (TBS is not served by any registry).
// Reached from the system view's own WebViewClient (see WebView.setWebViewClient).
package com.tencent.smtt.sdk;

public class WebViewClient {

    /**
     * 返回 false 时由 WebView 自己加载
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
