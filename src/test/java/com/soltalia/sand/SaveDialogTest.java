/*
 * Tests of the save and load dialog, driven through the androidObj bridge. RecordingWebView is
 * installed so that every evaluated script is kept in order. Each test starts a fresh
 * MainActivity. saveInto plays the page's side: it answers the data request with sendSaveGameData,
 * and the preview request by calling the evaluateJavascript callback with PREVIEW. Each slot is
 * kept in two app files, gameData and previewData, each followed by the slot's view id, and read
 * back with FileUtils.
 */
package com.soltalia.sand;

import static com.soltalia.sand.TestSupport.idle;
import static com.soltalia.sand.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cml.cmlib.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingWebView.class)
public class SaveDialogTest {
    /**
     * The game data saved by default. The load test expects it back as the JSONObject.quote form
     * of this text.
     */
    private static final String DATA = "{\"cells\":[0,1,2],\"unlocked\":[1]}";
    /** A 1x1 PNG, as the page's androidToJS_GetPreviewPicData returns it through evaluateJavascript. */
    private static final String PREVIEW = "\"data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=\"";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowWebView page;
    private MainActivity.JsBridge bridge;

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that a test can recreate the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        attach();
    }

    /**
     * Rereads the activity, page and bridge because recreate makes a new activity. Clearing the
     * static script list drops startup scripts and those of earlier tests, so checks see only this
     * test's scripts.
     */
    private void attach() {
        activity = controller.get();
        idle(500);
        page = web(activity.getX5WebView());
        bridge = (MainActivity.JsBridge) page.getJavascriptInterface("androidObj");
        TestSupport.RecordingWebView.scripts.clear();
    }

    private SaveDialog open(boolean save) {
        if (save) {
            bridge.showSaveDialog();
        } else {
            bridge.showLoadFileDialog();
        }
        // Both modes open a SaveDialog, taken as the latest dialog.
        return (SaveDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a slot of the save dialog and answers as the page does. */
    private void saveInto(SaveDialog dialog, int slot) {
        saveInto(dialog, slot, DATA);
    }

    private void saveInto(SaveDialog dialog, int slot, String data) {
        dialog.findViewById(slot).performClick();
        assertEquals("javascript:androidToJS_GetSaveGameData()", page.getLastEvaluatedJavascript());
        bridge.sendSaveGameData(data);
        assertEquals("javascript:androidToJS_GetPreviewPicData()", page.getLastEvaluatedJavascript());
        // Answering the preview request through its stored callback ends the save, so the slot's
        // files and image can be checked after this.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(PREVIEW);
    }

    private static boolean showsPreview(SaveDialog dialog, int slot) {
        // An empty slot keeps R.drawable.save, so any other source resource means a preview was
        // set.
        return shadowOf(((ImageButton) dialog.findViewById(slot)).getDrawable()).getCreatedFromResId() != R.drawable.save;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void saveStoresDataAndPreviewInTheSlot() {
        SaveDialog dialog = open(true);
        // The tip text is green when saving; the load test expects blue.
        assertEquals(activity.getColor(R.color.colorGreen), ((TextView) dialog.findViewById(R.id.txSaveTip)).getCurrentTextColor());
        assertEquals("javascript:androidToJS_StopGame()", page.getLastEvaluatedJavascript());
        assertEquals(View.GONE, dialog.findViewById(R.id.mBtnDelete1).getVisibility());
        assertFalse(showsPreview(dialog, R.id.slot1));

        saveInto(dialog, R.id.slot1);
        // The file name ends in the slot's numeric view id, such as gameData followed by the value
        // of R.id.slot1.
        assertEquals(DATA, FileUtils.ReadFile(activity, "gameData" + R.id.slot1));
        assertEquals(PREVIEW, FileUtils.ReadFile(activity, "previewData" + R.id.slot1));
        assertTrue(showsPreview(dialog, R.id.slot1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mBtnDelete1).getVisibility());
        assertEquals(activity.getString(R.string.save_tip_success), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.mBtnBack).performClick();
        idle(0);
        assertEquals("closing resumes the game", "javascript:androidToJS_ResumeGame()", page.getLastEvaluatedJavascript());
    }

    @Test
    public void savedSlotAsksBeforeOverwriting() {
        SaveDialog dialog = open(true);
        saveInto(dialog, R.id.slot2);
        // Clearing here lets the cancel check show that no script at all followed.
        TestSupport.RecordingWebView.scripts.clear();

        dialog.findViewById(R.id.slot2).performClick();
        // Tapping a slot that is already saved asks before overwriting, and cancel keeps the old
        // data.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue("cancel asks the page nothing", TestSupport.RecordingWebView.scripts.isEmpty());
        assertEquals(DATA, FileUtils.ReadFile(activity, "gameData" + R.id.slot2));

        dialog.findViewById(R.id.slot2).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:androidToJS_GetSaveGameData()", page.getLastEvaluatedJavascript());
        bridge.sendSaveGameData("{\"cells\":[3]}");
        assertEquals("{\"cells\":[3]}", FileUtils.ReadFile(activity, "gameData" + R.id.slot2));
    }

    @Test
    public void failedWriteIsReported() {
        // A directory at the data file's path makes the write fail. The failure toast then shows,
        // and the delete button stays hidden.
        assertTrue(activity.getFileStreamPath("gameData" + R.id.slot3).mkdirs());
        SaveDialog dialog = open(true);
        dialog.findViewById(R.id.slot3).performClick();
        bridge.sendSaveGameData(DATA);
        assertEquals(activity.getString(R.string.save_tip_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.mBtnDelete3).getVisibility());
    }

    @Test
    public void loadSendsSavedDataAcrossRestart() {
        saveInto(open(true), R.id.slot4);
        // recreate destroys the activity and builds a new one. The saved files outlive it, and
        // attach picks up the new bridge.
        controller.recreate();
        attach();

        SaveDialog dialog = open(false);
        assertEquals(activity.getColor(R.color.colorBlue), ((TextView) dialog.findViewById(R.id.txSaveTip)).getCurrentTextColor());
        assertTrue(showsPreview(dialog, R.id.slot4));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mBtnDelete4).getVisibility());

        dialog.findViewById(R.id.slot4).performClick();
        idle(0);
        // Loading pauses the game, hands over the data as a quoted JavaScript string, resumes, and
        // closes the dialog, in that order.
        assertEquals(Arrays.asList("javascript:androidToJS_StopGame()",
                "javascript:androidToJS_LoadGameData(" + JSONObject.quote(DATA) + ")",
                "javascript:androidToJS_ResumeGame()"), TestSupport.RecordingWebView.scripts);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadHandsQuotesBackslashesAndNewlinesOnUnchanged() throws Exception {
        // The text has an apostrophe, escaped quotes, a backslash-n escape and a real trailing
        // newline, all of which must survive the quoting.
        String data = "{\"note\":\"Tom's \\\"sand\\\"\\n\"}\n";
        saveInto(open(true), R.id.slot7, data);

        open(false).findViewById(R.id.slot7).performClick();
        idle(0);
        // The load script is the second to last, just before the resume.
        String script = TestSupport.RecordingWebView.scripts.get(TestSupport.RecordingWebView.scripts.size() - 2);
        // Strips the call's name and closing parenthesis, then parses what is left as a JSON
        // string; getting the same text back shows the quoting lost nothing.
        String literal = script.substring("javascript:androidToJS_LoadGameData(".length(), script.length() - 1);
        assertEquals(data, new JSONArray("[" + literal + "]").getString(0));
    }

    @Test
    public void loadOfEmptySlotSendsNothing() {
        SaveDialog dialog = open(false);
        dialog.findViewById(R.id.slot5).performClick();
        // An empty slot gives the null tip. Only the StopGame from opening the dialog was
        // evaluated, and the dialog stays open.
        assertEquals(activity.getString(R.string.load_tip_null), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("javascript:androidToJS_StopGame()"), TestSupport.RecordingWebView.scripts);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deleteAsksThenEmptiesTheSlot() {
        SaveDialog dialog = open(true);
        saveInto(dialog, R.id.slot6);

        // Delete asks first. Yes removes both files, restores the save image and hides the button.
        dialog.findViewById(R.id.mBtnDelete6).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(FileUtils.ReadFile(activity, "gameData" + R.id.slot6));
        assertNull(FileUtils.ReadFile(activity, "previewData" + R.id.slot6));
        assertFalse(showsPreview(dialog, R.id.slot6));
        assertEquals(View.GONE, dialog.findViewById(R.id.mBtnDelete6).getVisibility());
        assertEquals(activity.getString(R.string.delete_tip_success), ShadowToast.getTextOfLatestToast());
    }
}
