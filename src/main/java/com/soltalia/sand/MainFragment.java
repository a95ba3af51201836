/*
 * Hosts the game page in a web view and bridges it to native code. After the view is created the
 * banner is hidden and the web view is loaded 500 ms later, with the JsBridge registered so the
 * page can open help, save and load dialogs, request reward ads and pass save data. Native code
 * calls back into the page through evaluateJavascript to pause, resume or confirm an unlock.
 * webView is null before the delayed init and after onDestroy, and each native-to-page call checks
 * for that.
 */
package com.soltalia.sand;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cml.cmlib.util.LogUtil;
import com.cml.cmlib.util.Utils;
import com.soltalia.data.Constants;
import com.soltalia.sand.webview.X5WebView;
import com.yadl.adlib.ads.AdMrg;
import com.yadl.adlib.ads.RewardVideoCustomListener;
import com.yadl.adlib.ads.obj.CustomAdInfo;

public class MainFragment extends Fragment {


    public X5WebView getWebView(){
        return webView;
    }


    public MainFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no root and no attach, so the layout's root params are not applied against
        // a parent.
        return inflater.inflate(R.layout.fragment_main,null,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        hideBanner(view);//隐藏banner;
        // Until this runs, webView is null and stopGame, resumeGame and unlock callbacks do
        // nothing.
        new Handler().postDelayed(new LoadWebViewRunnable(view), 500);
    }

    public class LoadWebViewRunnable implements Runnable {
        public final View view;

        public LoadWebViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            initWebView(view);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Set in initWebView, cleared in onDestroy.
     */
    public X5WebView webView = null;

    public final void initWebView(@NonNull View view) {

        webView = view.findViewById(R.id.mWebView2);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The current time is appended after "r=", for example "...index-release.html?r=12345", so
        // each launch requests a different URL.
        String startUrl = "file:///android_asset/game/index-release.html?r=";
        // Debug builds load the debug page instead.
        if (Utils.isApkInDebug(getActivity())) {
            startUrl = "file:///android_asset/game/index-debug.html?r=";
        }
        startUrl += System.currentTimeMillis();
        webView.loadUrl(startUrl);

        JsBridge jsBridge = new JsBridge();
        // The page reaches the bridge as androidObj; only methods marked @JavascriptInterface are
        // callable.
        webView.addJavascriptInterface(jsBridge, "androidObj");

    }

    public final void setupViews(@NonNull View view){

    }

    public void resumeGame(){
        if (webView != null) {
            // The callback is null, so the page function's return value is ignored.
            webView.evaluateJavascript("javascript:androidToJS_ResumeGame()", null);
        }
    }

    public final void hideBanner(View view){
        // Hides the fragment's own banner container; HelpDialog uses its own container.
        view.findViewById(R.id.banner_container2).setVisibility(View.GONE);
    }

    public void stopGame() {
        if (webView != null) {
            webView.evaluateJavascript("javascript:androidToJS_StopGame()", null);
        }
    }

    public class JsBridge {
        /**
         * Holds the dialog from the latest showSaveDialog call; sendSaveGameData delivers data
         * only to it, and it stays null until one is opened.
         */
        public SaveDialog saveDialog = null;
        @JavascriptInterface
        public void showHelp() {
            // Bridge methods are called off the UI thread, so dialog work is posted to it.
            getActivity().runOnUiThread(new ShowHelpRunnable());
        }

        public class ShowHelpRunnable implements Runnable {

            public ShowHelpRunnable() {

            }

            @Override
            public void run() {
                HelpDialog dialog = new HelpDialog(MainFragment.this);
                dialog.show();
            }

        }

        @JavascriptInterface
        public void playUnLockElemInterAd(final String elemId) {
            // When isControl holds and ads are not open, the ad is skipped and the unlock is
            // reported straight away.
            if (Constants.isControl(getActivity()) && !Constants.isOpenAd()) {
                getActivity().runOnUiThread(new PlayAdEndRunnable(elemId));
                return;
            }
            // Otherwise the unlock is reported only from onReward; a failure just logs the element
            // id.
            AdMrg.showRewardWithSceneID(getActivity(), null, new RewardVideoCustomListener() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onCusFail(String msg) {
                    LogUtil.d("onCusFail " + elemId);
                }

                @Override
                public void onReward(CustomAdInfo adInfo, String msg) {
                    AdMrg.resetEmptyAdTime();
                    LogUtil.d("playUnLockElemInterAd onReward=" + elemId);
                    if (webView != null) {
                        LogUtil.d("playUnLockElemInterAd evaluateJavascript=" + elemId);
                        // Tells the page the element is unlocked, with elemId written into the
                        // call as the argument text.
                        webView.evaluateJavascript("javascript:a2j_playUnLockElemInterAdEnd(" + elemId + ")", null);
                    }else{
                        // Without a web view the unlock cannot be delivered, so a failure toast is
                        // shown on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.unlock_fail),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }

                @Override
                public void onPlayEnd() {
                }

            });
        }



        @JavascriptInterface
        public void sendSaveGameData(final String data) {
            getActivity().runOnUiThread(new SaveDataRunnable(data));
        }

        public class SaveDataRunnable implements Runnable {

            public final String saveData;

            public SaveDataRunnable(String saveData) {
                this.saveData = saveData;
            }

            @Override
            public void run() {
                // Data is dropped when no save dialog was opened or the string is null or empty.
                if (saveDialog != null && saveData != null && saveData.length() > 0) {
                    saveDialog.onSaveDataReceived(saveData);
                }
            }
        }

        @JavascriptInterface
        public void testSaveFile(final String data) {
        }


        @JavascriptInterface
        public void showLoadFileDialog() {
            getActivity().runOnUiThread(new ShowLoadRunnable());
        }

        @JavascriptInterface
        public void showSaveDialog() {
            getActivity().runOnUiThread(new ShowSaveRunnable());
        }

        public class ShowSaveRunnable implements Runnable {
            @Override
            public void run() {
                // Replaces any earlier dialog, so later save data goes to the newest one.
                saveDialog = new SaveDialog(MainFragment.this, SaveDialog.OPERATION_TYPE.SAVE);
                saveDialog.show();
            }
        }

        public class PlayAdEndRunnable implements Runnable {
            public final String elemId;

            public PlayAdEndRunnable(final String elemId) {
                this.elemId = elemId;
            }

            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("javascript:a2j_playUnLockElemInterAdEnd(" + elemId + ")", null);
                }
            }
        }

        public class ShowLoadRunnable implements Runnable {
            @Override
            public void run() {
                // Not stored in saveDialog, so sendSaveGameData never delivers to a load dialog.
                new SaveDialog(MainFragment.this, SaveDialog.OPERATION_TYPE.LOAD).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling after destroy makes later native-to-page calls skip the destroyed view.
        if(webView != null)
        {
            webView.destroy();
            webView = null;
        }

    }


}
