/*
 * Shows a web page: createWebViewActivity starts this activity with the address in the "URL"
 * extra, and onCreate loads that address into the layout's WebView with JavaScript on.
 */
package com.melnetix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renribex.sdkproxy.R;

/**
 * 网页页面，显示 extra "URL" 的地址
 */
public class WebViewActivity extends Activity {

    private static final String TAG = "JFSDK_WEBVIEW";

    /**
     * 打开网页
     *
     * @param context
     * @param url     网页地址
     */
    public static void createWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // onCreate reads this same key, and the value must not be null, since it is split for
        // logging before loading.
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_webview_activity);
        String url = getIntent().getStringExtra("URL");
        // Only the part before the first '?' is logged, so query parameters stay out of the log.
        Log.d(TAG, "打开网页 " + url.split("\\?")[0]);
        WebView webView = findViewById(R.id.sdk_webview_activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
