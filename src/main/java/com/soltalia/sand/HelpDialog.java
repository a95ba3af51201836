/*
 * Full-screen help dialog that loads a bundled help page into a web view, shows a banner ad half a
 * second after creation, and offers back, user-agreement and privacy buttons through one shared
 * click listener. onCreate assigns the web view, and the dismiss listener later tears it down and
 * clears the activity reference, so the agreement and privacy buttons do nothing after dismissal.
 * When built from the fragment, the dialog pauses the game on creation and resumes it on
 * dismissal; when built from MainActivity, both steps are skipped.
 */
package com.soltalia.sand;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cml.cmlib.webview.WebViewDialog;
import com.soltalia.sand.webview.X5WebView;
import com.yadl.adlib.ads.AdMrg;

/*
* 帮助页
* */
public class HelpDialog extends Dialog {
    /**
     * Used for the banner and the agreement and privacy dialogs; set to null on dismiss, which is
     * why both button branches check it.
     */
    public Activity activity;
    public X5WebView webView = null;
    /**
     * Set only by the fragment constructor, so it stays null when the dialog is built from
     * MainActivity.
     */
    public MainFragment fragment;
    public HelpDialog(@NonNull MainActivity context) {
        super(context, R.style.dialog_help_theme);
        activity = context;
    }

    public HelpDialog(@NonNull MainFragment context) {
        super(context.getContext(), R.style.dialog_help_theme);
        fragment = context;
        activity = context.getActivity();
    }
    /*
    * 释放WebView
    * */
    public final void releaseWebView()
    {
        // Null when onCreate never ran, so dismissing an unshown dialog is a no-op here.
        if(webView == null )
            return;

        // The view is detached from its parent before being destroyed, as the platform expects
        // before WebView.destroy.
        ViewParent p = webView.getParent();
        if( p != null ) {
            ViewGroup g = (ViewGroup)p;
            g.removeView(webView);
        }

        // Loading is stopped, scripts disabled and history and child views cleared before the
        // final destroy.
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();

        webView.destroy();
    }
    //用于整个页面离开
    public void reset(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        // Applied after setContentView so the window fills the whole screen regardless of the
        // layout's own size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.MATCH_PARENT);
        // The Handler posts to the looper of the creating thread, so the banner is attached 500 ms
        // later on that same thread.
        new Handler().postDelayed(new DelayedBannerRunnable(), 500);
        findViewById(R.id.mBtnBack).setOnClickListener(clickListener);

        findViewById(R.id.mBtnUserAgreement).setOnClickListener(clickListener);
        findViewById(R.id.mBtnUserPrivacy).setOnClickListener(clickListener);

        // Cleanup and game resume are driven by this listener, so they run however the dialog is
        // closed.
        this.setOnDismissListener(new DismissListener());

        webView = findViewById(R.id.help_html);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/game/help.html");

        // Returning true from the listener consumes long presses, so the page gets no text
        // selection or context menu.
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        // 最后再禁用WEBVIew的长按事件

       if (fragment != null) {
           // Pauses the page's game while help is open; DismissListener resumes it.
           fragment.stopGame();
       }
    }
    public class DelayedBannerRunnable implements Runnable {
        @Override
        public void run() {
            AdMrg.showBannerWithCreateNew(activity, findViewById(R.id.banner_container));
        }

    }
    public class BannerRunnable implements Runnable {
        @Override
        public void run() {
            AdMrg.showBannerWithCreateNew(activity, findViewById(R.id.banner_container));
        }

    }
    public class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Order: release the web view, resume the game, then drop the activity so no dialog
            // can be opened from a stale button.
            reset();
            releaseWebView();
            if (fragment != null) {
                fragment.resumeGame();
            }
            activity = null;
        }
    }

    public View.OnClickListener clickListener = new ButtonClickListener();

    public class ButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Buttons are told apart by view id, since one listener instance serves all three.
            if(v.getId() == R.id.mBtnBack){
                dismiss();
            }
            else if (v.getId() == R.id.mBtnUserAgreement)
            {
                if(activity != null){
                    new WebViewDialog(activity, "https://static.example/priva/user_shahe.html").show();
                }
            }
            else if (v.getId() == R.id.mBtnUserPrivacy)
            {
                if(activity != null){
                    new WebViewDialog(activity, "https://static.example/priva/privacy_shahe.html").show();
                }
            }
        }
    }

    public class ConsumeLongClickListener implements View.OnLongClickListener {
        public ConsumeLongClickListener(HelpDialog dialog) {
        }

        @Override
        public boolean onLongClick(View v) {
            // True marks the long press as handled, so no default action follows.
            return true;
        }
    }
}
