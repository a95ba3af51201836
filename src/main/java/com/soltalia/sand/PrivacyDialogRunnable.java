package com.soltalia.sand;

import com.cml.cmlib.webview.WebViewDialog;

class PrivacyDialogRunnable implements Runnable{
    final MainActivityClosure27 closure;

    PrivacyDialogRunnable(MainActivityClosure27 closure) {
        this.closure = closure;
    }

    @Override
    public void run() {
        (new WebViewDialog(closure.activity, "https://static.example/priva/privacy_shahe.html")).show();
    }
}
