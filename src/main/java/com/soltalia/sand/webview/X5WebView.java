/*
 * A Tencent X5 WebView, built from a layout, that turns JavaScript on in its settings.
 */
package com.soltalia.sand.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //游戏页面与androidObj的交互需要JS
        getSettings().setJavaScriptEnabled(true);
    }
}
