// Working replacement for cmlib's web page dialog (com.cml.cmlib.webview), which no registry serves:
// a dialog that shows the page at a URL.
package com.cml.cmlib.webview;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

public class WebViewDialog extends Dialog {
    private final String url;

    public WebViewDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
