/*
 * Subclasses the X5 WebView only to provide the Context-and-AttributeSet constructor used when
 * inflating from layout XML.
 */
package com.renribex.shyycs3.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 承载游戏页面的 X5 WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
