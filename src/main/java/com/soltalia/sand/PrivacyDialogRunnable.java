/*
 * Opens the privacy page in a web view dialog on the activity held by the button runnable that
 * created it.
 */
package com.soltalia.sand;

import com.cml.cmlib.webview.WebViewDialog;

class PrivacyDialogRunnable implements Runnable{
    final PrivacyButtonRunnable buttonRunnable;

    PrivacyDialogRunnable(PrivacyButtonRunnable buttonRunnable) {
        this.buttonRunnable = buttonRunnable;
    }

    @Override
    public void run() {
        new WebViewDialog(buttonRunnable.activity, "https://static.example/priva/privacy_shahe.html").show();
    }
}
