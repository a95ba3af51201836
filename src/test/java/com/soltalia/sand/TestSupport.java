package com.soltalia.sand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the looper's clock, the system WebView inside an X5 view, the stand-ins' logs. */
final class TestSupport {
    private TestSupport() {
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system WebView that the X5 view wraps (no X5 core here). */
    static ShadowWebView web(com.tencent.smtt.sdk.WebView view) {
        // getView has to return a system WebView here, or the cast fails.
        return shadowOf((WebView) view.getView());
    }

    /** The page shown in a dialog (WebViewDialog, HelpDialog). */
    static ShadowWebView webIn(Dialog dialog) {
        return shadowOf(findWebView(dialog.getWindow().getDecorView()));
    }

    /**
     * Depth-first, returning the first WebView found. Null means none was found, and shadowOf then
     * gets null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static long logged(String tag, String msg) {
        // Counts exact message matches under the tag within the current test.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    /** Keeps every script evaluated in a WebView, in order (ShadowWebView keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static and shared by every WebView, so callers clear it between uses.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling the superclass keeps the last script and callback that ShadowWebView
            // records.
            super.evaluateJavascript(script, callback);
        }
    }
}
