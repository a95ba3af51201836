/*
 * Robolectric tests of the main game screen and of MainFragment. They cover the game page loaded
 * from assets with the androidObj bridge, the no-network alert, the privacy buttons, ad calls,
 * rewarded unlocks, help, and the save and load dialogs. Time moves only through idle on the main
 * looper, so delayed steps are checked by idling past them. Ad and update calls are counted from
 * log lines with logged.
 */
package com.soltalia.sand;

import static com.soltalia.sand.TestSupport.idle;
import static com.soltalia.sand.TestSupport.logged;
import static com.soltalia.sand.TestSupport.web;
import static com.soltalia.sand.TestSupport.webIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cml.cmlib.trace.TraceMgr;
import com.cml.cmlib.webview.WebViewDialog;
import com.soltalia.data.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs after each test. Constants.control, Constants.openAd and the match status are statics
     * that outlive a test in the same JVM, so a test that turns ads off would otherwise change the
     * next one.
     */
    @After
    public void restoreSettings() {
        Constants.control = false;
        Constants.openAd = true;
        TraceMgr.getInstance().setMatchStatus(0);
    }

    /**
     * Builds and resumes MainActivity, then idles 500 ms so work posted at startup with short
     * delays has run before any check.
     */
    private static MainActivity startGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    @Test
    public void loadsGamePageWithBridge() throws Exception {
        MainActivity activity = startGame();
        ShadowWebView page = web(activity.getX5WebView());
        // Only the prefix is fixed; the r parameter's value is not checked.
        assertTrue(page.getLastLoadedUrl().startsWith("file:///android_asset/game/index-release.html?r="));
        // Opening the asset throws IOException if the page that the URL names is not packaged, and
        // that fails the test.
        activity.getAssets().open("game/index-release.html").close();
        assertTrue(page.getJavascriptInterface("androidObj") instanceof MainActivity.JsBridge);
        // With Robolectric's default connected network, no dialog is shown at start.
        assertNull("online: no network dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void noNetworkDialogClosesWhileOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means no connection, so starting raises the no-network alert.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为了更好的体验游戏，请开启网络", shadowOf(dialog).getMessage().toString());
        // idle(0) runs what the click posts before the finishing check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyButtonsOpenPrivacyPages() {
        MainActivity activity = startGame();
        View userButton = activity.findViewById(R.id.mBtnUser);
        // After the 500 ms of startGame the privacy button does not exist yet; 3500 ms more
        // creates it.
        assertNull(activity.mPribtn);
        idle(3500);
        assertEquals("隐私", activity.mPribtn.getText().toString());
        activity.mPribtn.performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog);
        assertEquals("https://static.example/priva/privacy_shahe.html", webIn(page).getLastLoadedUrl());

        // The user button is still hidden here and must be visible 4000 ms later, which is 500 +
        // 3500 + 4000 = 8000 ms after start.
        assertEquals(View.GONE, userButton.getVisibility());
        idle(4000);
        assertEquals(View.VISIBLE, userButton.getVisibility());
        userButton.performClick();
        // android.R.id.message is the message view of the latest dialog, whose text must name the
        // privacy policy.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void adsRunThroughTheSdk() {
        // The config-load broadcast starts ad loading, and idle(0) delivers it.
        Robolectric.buildActivity(MainActivity.class).setup().get().sendBroadcast(new Intent("com.action.config.load"));
        idle(0);
        assertEquals("the broadcast loads the ads", 1, logged("AdMrg", "showBannerWithCreateNew"));

        // Idles 16500 ms in all, after which exactly one interstitial must have come from the
        // auto-ad countdown.
        idle(4000 + 12000 + 500);
        assertEquals("the auto-ad countdown shows an interstitial", 1, logged("AdMrg", "showInterFullScreenHalfAuto"));

        // With the match status at 1, another minute brings the update dialog. Its close shows a
        // full-screen interstitial, since the VIP reads as expired.
        TraceMgr.getInstance().setMatchStatus(1);
        idle(60 * 1000);
        assertEquals(1, logged("SDKHelper", "showSystemUpdateDialog"));
        assertEquals("the update pop-up's close, VIP expired", 1, logged("AdMrg", "showInterFullScreenFullAuto"));
    }

    @Test
    public void unlockPlaysRewardedAdThenTellsPageOrNoAdWithAdsOff() {
        MainActivity activity = startGame();
        ShadowWebView page = web(activity.getX5WebView());
        MainActivity.JsBridge bridge = (MainActivity.JsBridge) page.getJavascriptInterface("androidObj");
        bridge.playUnLockElemInterAd("2");
        // AdMrg logs this line once per rewarded ad, and the page is then told the element's
        // unlock ended, with the same id.
        assertEquals(1, logged("AdMrg", "showRewardWithSceneID null"));
        assertEquals("javascript:a2j_playUnLockElemInterAdEnd(2)", page.getLastEvaluatedJavascript());

        // With control on and openAd off, no ad plays but the page still gets the end call, so an
        // unlock never waits on an ad.
        Constants.control = true;
        Constants.openAd = false;
        bridge.playUnLockElemInterAd("3");
        assertEquals("ads off: no second ad", 1, logged("AdMrg", "showRewardWithSceneID null"));
        assertEquals("javascript:a2j_playUnLockElemInterAdEnd(3)", page.getLastEvaluatedJavascript());
    }

    @Test
    public void helpShowsHelpPageAndAgreements() {
        MainActivity activity = startGame();
        ((MainActivity.JsBridge) web(activity.getX5WebView()).getJavascriptInterface("androidObj")).showHelp();
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/game/help.html", web(help.webView).getLastLoadedUrl());

        // Each agreement button opens its page in a new dialog, checked as the latest dialog.
        help.findViewById(R.id.mBtnUserAgreement).performClick();
        assertEquals("https://static.example/priva/user_shahe.html", webIn(ShadowDialog.getLatestDialog()).getLastLoadedUrl());
        help.findViewById(R.id.mBtnUserPrivacy).performClick();
        assertEquals("https://static.example/priva/privacy_shahe.html", webIn(ShadowDialog.getLatestDialog()).getLastLoadedUrl());

        // Back closes help once idle(0) has run the posted dismissal.
        help.findViewById(R.id.mBtnBack).performClick();
        idle(0);
        assertFalse(help.isShowing());
    }

    @Test
    public void fragmentHostsTheGameInItsOwnView() {
        MainActivity activity = startGame();
        MainFragment fragment = new MainFragment();
        // commitNow attaches the fragment at once, so its view and web page exist before idling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(500);
        ShadowWebView page = web(fragment.getWebView());
        assertTrue(page.getLastLoadedUrl().startsWith("file:///android_asset/game/index-release.html?r="));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.banner_container2).getVisibility());
        MainFragment.JsBridge bridge = (MainFragment.JsBridge) page.getJavascriptInterface("androidObj");

        bridge.showHelp();
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        // Opening help pauses the game through the page, and dismissing it resumes the game.
        assertEquals("javascript:androidToJS_StopGame()", page.getLastEvaluatedJavascript());
        help.dismiss();
        idle(0);
        assertEquals("javascript:androidToJS_ResumeGame()", page.getLastEvaluatedJavascript());

        bridge.playUnLockElemInterAd("2");
        assertEquals("javascript:a2j_playUnLockElemInterAdEnd(2)", page.getLastEvaluatedJavascript());
        Constants.control = true;
        Constants.openAd = false;
        bridge.playUnLockElemInterAd("3");
        assertEquals("javascript:a2j_playUnLockElemInterAdEnd(3)", page.getLastEvaluatedJavascript());
        assertEquals("ads off: one rewarded ad only", 1, logged("AdMrg", "showRewardWithSceneID null"));

        // Saving is an exchange with the page. A slot tap asks for the game data, and
        // sendSaveGameData then asks for the preview picture.
        bridge.showSaveDialog();
        SaveDialog save = (SaveDialog) ShadowDialog.getLatestDialog();
        save.findViewById(R.id.slot1).performClick();
        assertEquals("javascript:androidToJS_GetSaveGameData()", page.getLastEvaluatedJavascript());
        bridge.sendSaveGameData("{\"cells\":[1]}");
        assertEquals("javascript:androidToJS_GetPreviewPicData()", page.getLastEvaluatedJavascript());
        save.dismiss();
        idle(0);

        bridge.showLoadFileDialog();
        SaveDialog load = (SaveDialog) ShadowDialog.getLatestDialog();
        assertNotNull(load);
        // Opening the load dialog pauses the game the same way as help does.
        assertEquals("javascript:androidToJS_StopGame()", page.getLastEvaluatedJavascript());
    }
}
