// Working replacement for cmlib's web page activity (com.cml.cmlib.common), which no registry serves:
// it shows the page in its "url" extra.
package com.cml.cmlib.common;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
