/*
 * Shows eight save slots over the running web game. Depending on the operation type given at
 * construction, a tapped slot either receives the page's current game state or loads it back into
 * the page, and delete icons clear filled slots. Each slot keeps two files keyed by its button id,
 * one for game data and one for a base64 preview image, plus preference flags under the same keys.
 * The game-data flag drives slot images, delete icons, overwrite prompts and loading. onCreate
 * binds the views and stops the game, and dismissal clears pending save state and resumes it.
 */
package com.soltalia.sand;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cml.cmlib.util.FileUtils;
import com.cml.cmlib.util.SPUtils;
import com.cml.cmlib.util.Utils;
import com.soltalia.sand.webview.X5WebView;
import com.tencent.smtt.sdk.ValueCallback;
import org.json.JSONObject;

public class SaveDialog extends Dialog {

    /**
     * DELETE is accepted, but onSlotClicked acts only on SAVE and LOAD, and updateTipText sets
     * nothing for it. In that mode, tapping a slot does nothing and only the delete icons have an
     * effect.
     */
    public enum OPERATION_TYPE {
        SAVE,
        LOAD,
        DELETE
    }

    /**
     * Context for preferences, files, resources and toasts. When it is null, nearly every method
     * returns early without doing anything.
     */
    public Activity activity;
    /**
     * The constructor in use sets only one of mainFragment and mainActivity. getWebView,
     * resumeGame and stopGame check the fragment first.
     */
    public MainFragment mainFragment;
    public MainActivity mainActivity;
    public OPERATION_TYPE operationType;

    /**
     * Slot views are looked up in onCreate. Each slot button's view id becomes part of its storage
     * keys, so a slot's saved data is tied to that id.
     */
    public Button backButton = null;
    public ImageButton slot1Button = null;
    public ImageButton slot2Button = null;
    public ImageButton slot3Button = null;
    public ImageButton slot4Button = null;
    public ImageButton slot5Button = null;
    public ImageButton slot6Button = null;
    public ImageButton slot7Button = null;
    public ImageButton slot8Button = null;
    /**
     * Visible only for slots whose game-data flag is set. Tapping one runs delete for the matching
     * slot button.
     */
    public ImageView deleteIcon1 = null;
    public ImageView deleteIcon2 = null;
    public ImageView deleteIcon3 = null;
    public ImageView deleteIcon4 = null;
    public ImageView deleteIcon5 = null;
    public ImageView deleteIcon6 = null;
    public ImageView deleteIcon7 = null;
    public ImageView deleteIcon8 = null;

    /**
     * Slot that the next incoming game data and preview belong to. It is shared by startSave,
     * OverwriteConfirmListener, onSaveDataReceived and PreviewReceiveCallback, and is cleared on
     * dismiss.
     */
    public ImageButton pendingButton = null;
    /**
     * Preview image string kept after the first successful preview fetch. It is reused by later
     * saves until DismissListener clears it.
     */
    public String previewData = null;

    public SaveDialog(MainActivity activity, OPERATION_TYPE type) {
        super(activity, R.style.dialog_theme);

        operationType = type;
        this.activity = activity;
        this.mainActivity = activity;
    }

    /**
     * fragment.getActivity() is read only once, here. If the fragment has no activity at that
     * moment, activity stays null and the guarded methods do nothing.
     */
    public SaveDialog(MainFragment fragment, OPERATION_TYPE type) {
        super(fragment.getActivity(), R.style.dialog_theme);

        mainFragment = fragment;
        operationType = type;
        activity = fragment.getActivity();
    }

    public void delete(final ImageButton button) {
        if (activity == null) return;

        // A slot whose game-data flag is unset is ignored silently. Otherwise the user confirms
        // first, and DeleteConfirmListener does the work.
        boolean shouldDelete = (boolean) SPUtils.get(activity, getGameDataKey(button), false);
        if (!shouldDelete) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.delete_tip))
                .setPositiveButton(activity.getResources().getString(R.string.ok),
                        new DeleteConfirmListener(button))
                .setNegativeButton(activity.getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * Receives the page's preview result. dataKey is the game-data key of the slot being saved;
     * that slot's flag is set only once the preview is stored as well.
     */
    public class PreviewReceiveCallback implements ValueCallback<String> {
        public final String dataKey;

        public PreviewReceiveCallback(String key) {
            dataKey = key;
        }

        @Override
        public void onReceiveValue(String s) {
            // An empty result, or a missing pending slot (for example after dismissal), counts as
            // a failed save. The game-data file already written stays on disk, but its flag is not
            // set, so the slot still reads as empty.
            if (s == null || s.length() <= 0 || pendingButton == null) {
                if (activity != null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.save_tip_fail),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            if (activity == null) return;

            // Cached so that a later save in the same dialog session can skip asking the page for
            // a preview.
            previewData = s;
            if (saveWithPreview(pendingButton, s)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.save_tip_success),
                        Toast.LENGTH_SHORT).show();
                // The game-data flag is set last, so a slot counts as filled only after both its
                // files were written.
                SPUtils.put(activity, dataKey, true);
                // Passing the string just received avoids reading the preview file back from
                // storage.
                updateSlotImage(pendingButton, true, previewData);
                refreshDeleteIcons();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.save_tip_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the game-data file first and then the preview. The game-data flag is removed only
     * when both deletions succeed.
     */
    public class DeleteConfirmListener implements DialogInterface.OnClickListener {
        public final ImageButton slotButton;

        public DeleteConfirmListener(ImageButton button) {
            slotButton = button;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            String dataKey = getGameDataKey(slotButton);
            // If the game-data file cannot be removed, nothing else is touched and the slot stays
            // filled.
            if (!FileUtils.DeleteFile(activity, dataKey)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_fail),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // After the preview is gone, the flag removal and the image reset turn the slot back
            // to the empty state.
            if (deleteSaveData(slotButton)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_tip_success),
                        Toast.LENGTH_SHORT).show();
                SPUtils.remove(activity, dataKey);
                updateSlotImage(slotButton, false, null);
                refreshDeleteIcons();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * After confirmation, follows the same path as a save into an empty slot.
     */
    public class OverwriteConfirmListener implements DialogInterface.OnClickListener {
        public final ImageButton slotButton;

        public OverwriteConfirmListener(ImageButton button) {
            slotButton = button;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            pendingButton = slotButton;
            // No result callback is passed, so the game data reaches this dialog only through
            // onSaveDataReceived.
            getWebView().evaluateJavascript("javascript:androidToJS_GetSaveGameData()", null);
        }
    }

    /**
     * One listener serves every view and dispatches by view id. The back button dismisses, slot
     * ids go to onSlotClicked, and delete-icon ids go to delete with the matching slot button.
     */
    public class SlotClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.mBtnBack) {
                dismiss();
            } else if(v.getId() == R.id.slot1) {
                onSlotClicked(slot1Button);
            } else if(v.getId() == R.id.slot2) {
                onSlotClicked(slot2Button);
            } else if(v.getId() == R.id.slot3) {
                onSlotClicked(slot3Button);
            } else if(v.getId() == R.id.slot4) {
                onSlotClicked(slot4Button);
            } else if(v.getId() == R.id.slot5) {
                onSlotClicked(slot5Button);
            } else if(v.getId() == R.id.slot6) {
                onSlotClicked(slot6Button);
            } else if(v.getId() == R.id.slot7) {
                onSlotClicked(slot7Button);
            } else if(v.getId() == R.id.slot8) {
                onSlotClicked(slot8Button);
            } else if(v.getId() == R.id.mBtnDelete1) {
                delete(slot1Button);
            } else if(v.getId() == R.id.mBtnDelete2) {
                delete(slot2Button);
            } else if(v.getId() == R.id.mBtnDelete3) {
                delete(slot3Button);
            } else if(v.getId() == R.id.mBtnDelete4) {
                delete(slot4Button);
            } else if(v.getId() == R.id.mBtnDelete5) {
                delete(slot5Button);
            } else if(v.getId() == R.id.mBtnDelete6) {
                delete(slot6Button);
            } else if(v.getId() == R.id.mBtnDelete7) {
                delete(slot7Button);
            } else if(v.getId() == R.id.mBtnDelete8) {
                delete(slot8Button);
            }
        }
    }

    /**
     * The same instance is installed on all seventeen views in onCreate: the back button, eight
     * slots and eight delete icons.
     */
    public View.OnClickListener clickListener = new SlotClickListener();

    public final void onSlotClicked(ImageButton button) {
        if(operationType == OPERATION_TYPE.SAVE) {
            startSave(button);
        } else if(operationType == OPERATION_TYPE.LOAD) {
            loadGame(button);
        }
    }

    // Removes the slot's preview image file and its flag.
    public final boolean deleteSaveData(ImageButton button) {
        // A false result tells DeleteConfirmListener to keep the slot's game-data flag. The
        // preview flag is removed only when the file deletion succeeded.
        if (activity == null) return false;

        String dataKey = getPreviewDataKey(button);
        boolean result = FileUtils.DeleteFile(activity, dataKey);
        if(result) {
            SPUtils.remove(activity, dataKey);
        }
        return result;
    }

    public final void startSave(ImageButton button) {
        if (activity == null) return;

        // An already filled slot needs an overwrite confirmation before anything is requested from
        // the page.
        boolean isOverride = (boolean) SPUtils.get(activity, getGameDataKey(button), false);
        if (isOverride) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getResources().getString(R.string.save_tip_override))
                    .setPositiveButton(activity.getResources().getString(R.string.ok),
                            new OverwriteConfirmListener(button))
                    .setNegativeButton(activity.getResources().getString(R.string.cancel), null)
                    .show();
            return;
        }

        // pendingButton must be set before the page call, because onSaveDataReceived drops data
        // when no slot is pending.
        pendingButton = button;
        getWebView().evaluateJavascript("javascript:androidToJS_GetSaveGameData()", null);
    }

    // Stores the game data for the pending slot, then its preview image (requested from the page if not cached).
    public void onSaveDataReceived(String data) {
        // Data arriving with no pending slot, such as after dismissal, is dropped without a toast.
        if (data == null || data.length() <= 0 || activity == null || pendingButton == null) {
            return;
        }

        String dataKey = getGameDataKey(pendingButton);
        if (FileUtils.SaveFile(activity, dataKey, data)) {
            // With a preview already cached in this session, the save finishes here at once.
            // Otherwise the page is asked for a preview, and PreviewReceiveCallback completes the
            // save.
            if (previewData != null && previewData.length() > 0) {
                if(saveWithPreview(pendingButton, previewData)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.save_tip_success),
                            Toast.LENGTH_SHORT).show();
                    SPUtils.put(activity, dataKey, true);
                    updateSlotImage(pendingButton, true, previewData);
                    refreshDeleteIcons();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.save_tip_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                getWebView().evaluateJavascript("javascript:androidToJS_GetPreviewPicData()",
                        new PreviewReceiveCallback(dataKey));
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.save_tip_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the preview under previewData plus the button id and sets a flag with the same key.
     * The slot's game-data flag is left to the caller.
     */
    public final boolean saveWithPreview(ImageButton button, String data) {
        if (activity == null) return false;

        String dataKey = getPreviewDataKey(button);
        boolean result = FileUtils.SaveFile(activity, dataKey, data);
        if(result) {
            SPUtils.put(activity, dataKey, true);
        }
        return result;
    }

    public final void updateTipText() {
        if (activity == null) return;

        // findViewById only works after setContentView, so this must run after onCreate has set
        // the layout.
        TextView tip = this.findViewById(R.id.txSaveTip);

        if(operationType == OPERATION_TYPE.SAVE) {
            tip.setText(activity.getResources().getString(R.string.save_tip_select));
            tip.setTextColor(activity.getResources().getColor(R.color.colorGreen));
        } else if(operationType == OPERATION_TYPE.LOAD) {
            tip.setText(activity.getResources().getString(R.string.load_tip_select));
            tip.setTextColor(activity.getResources().getColor(R.color.colorBlue));
        }
    }

    public final void loadGame(ImageButton button) {
        if (activity == null) return;

        // Only the game-data flag decides whether a slot counts as saved; the file itself is not
        // checked here.
        boolean isSaved = (boolean) SPUtils.get(activity, getGameDataKey(button), false);
        if (!isSaved) {
            Toast.makeText(activity, activity.getResources().getString(R.string.load_tip_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        X5WebView webView = getWebView();
        // Without a web view, nothing is loaded and the dialog stays open.
        if (webView == null) return;

        String gameData = FileUtils.ReadFile(activity, getGameDataKey(button));
        // A missing or empty file leaves the dialog open with no message.
        if (gameData != null) {
            if (gameData.length() > 0) {
                // JSONObject.quote turns the text into a quoted, escaped string literal, so quotes
                // or newlines in saved data cannot break the script. For example, the text a"b is
                // passed as "a\"b".
                webView.evaluateJavascript("javascript:androidToJS_LoadGameData(" + JSONObject.quote(gameData) + ")", null);
                // resumeGame runs here and again from DismissListener. On the activity path the
                // first call clears mainActivity, so the second call does nothing there.
                resumeGame();
                dismiss();
            }
        }
    }

    public final void refreshSlots() {
        if (activity == null) return;

        // Passing null makes updateSlotImage read each filled slot's preview from its file.
        updateSlotImage(slot1Button, (boolean) SPUtils.get(activity, getGameDataKey(slot1Button), false),
                null);
        updateSlotImage(slot2Button, (boolean) SPUtils.get(activity, getGameDataKey(slot2Button), false),
                null);
        updateSlotImage(slot3Button, (boolean) SPUtils.get(activity, getGameDataKey(slot3Button), false),
                null);
        updateSlotImage(slot4Button, (boolean) SPUtils.get(activity, getGameDataKey(slot4Button), false),
                null);
        updateSlotImage(slot5Button, (boolean) SPUtils.get(activity, getGameDataKey(slot5Button), false),
                null);
        updateSlotImage(slot6Button, (boolean) SPUtils.get(activity, getGameDataKey(slot6Button), false),
                null);
        updateSlotImage(slot7Button, (boolean) SPUtils.get(activity, getGameDataKey(slot7Button), false),
                null);
        updateSlotImage(slot8Button, (boolean) SPUtils.get(activity, getGameDataKey(slot8Button), false),
                null);
    }

    public final void refreshDeleteIcons() {
        if (activity == null) return;

        // Each icon is shown exactly when its slot's game-data flag is set, and hidden with GONE
        // otherwise.
        if (deleteIcon1 != null) {
            deleteIcon1.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot1Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon2 != null) {
            deleteIcon2.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot2Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon3 != null) {
            deleteIcon3.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot3Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon4 != null) {
            deleteIcon4.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot4Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon5 != null) {
            deleteIcon5.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot5Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon6 != null) {
            deleteIcon6.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot6Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon7 != null) {
            deleteIcon7.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot7Button), false)
                    ? View.VISIBLE : View.GONE);
        }
        if (deleteIcon8 != null) {
            deleteIcon8.setVisibility((boolean) SPUtils.get(activity, getGameDataKey(slot8Button), false)
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the fragment's web view if there is a fragment, otherwise the activity's. It returns
     * null when neither is set, which includes the activity path after resumeGame has cleared
     * mainActivity.
     */
    public final X5WebView getWebView() {
        if (mainFragment != null) {
            return mainFragment.getWebView();
        }
        if (mainActivity != null) {
            return mainActivity.getX5WebView();
        }
        return null;
    }

    public final void updateSlotImage(ImageButton button, boolean saved, String bitmapBase64) {
        if (activity == null) return;

        // A filled slot shows the supplied preview, or the one read from its file. If none can be
        // read or decoded, the button keeps its current image.
        if (saved) {
            String base64 = bitmapBase64;
            if (base64 == null) {
                base64 = FileUtils.ReadFile(activity, getPreviewDataKey(button));
            }
            if (base64 != null) {
                Bitmap bitmap = Utils.convertBase64ToBitmap(base64);
                if (bitmap != null) {
                    button.setImageBitmap(bitmap);
                }
            }
        } else {
            // Empty slots go back to the default save drawable.
            button.setImageResource(R.drawable.save);
        }
    }

    public final void resumeGame() {
        if (mainFragment != null) {
            mainFragment.resumeGame();
        } else if (mainActivity != null) {
            mainActivity.ResumeGame();
            // Clearing mainActivity limits the activity-path resume to one call. Afterwards
            // getWebView, stopGame and resumeGame no longer reach the activity.
            mainActivity = null;
        }
    }

    public final void stopGame() {
        if (mainFragment != null) {
            mainFragment.stopGame();
        } else if (mainActivity != null) {
            mainActivity.StopGame();
        }
    }

    public final String getGameDataKey(ImageButton button) {
        // A slot button whose id is 42 gets the key "gameData42". That same string serves as both
        // the file name and the preference flag key.
        return "gameData" + button.getId();
    }

    public final String getPreviewDataKey(ImageButton button) {
        // Same id scheme as the game-data key, so each slot's two entries differ only by prefix:
        // "previewData42" for id 42.
        return "previewData" + button.getId();
    }

    /**
     * Runs on every dismissal, whether from the back button or after a load. Clearing
     * pendingButton makes late page responses fail instead of writing into a slot.
     */
    public class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            pendingButton = null;
            previewData = null;
            resumeGame();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before refreshSlots, refreshDeleteIcons and updateTipText run,
        // because all three read them.
        setContentView(R.layout.dialog_save);

        backButton = findViewById(R.id.mBtnBack);
        backButton.setOnClickListener(clickListener);

        slot1Button = findViewById(R.id.slot1);
        slot2Button = findViewById(R.id.slot2);
        slot3Button = findViewById(R.id.slot3);
        slot4Button = findViewById(R.id.slot4);
        slot5Button = findViewById(R.id.slot5);
        slot6Button = findViewById(R.id.slot6);
        slot7Button = findViewById(R.id.slot7);
        slot8Button = findViewById(R.id.slot8);

        slot1Button.setOnClickListener(clickListener);
        slot2Button.setOnClickListener(clickListener);
        slot3Button.setOnClickListener(clickListener);
        slot4Button.setOnClickListener(clickListener);
        slot5Button.setOnClickListener(clickListener);
        slot6Button.setOnClickListener(clickListener);
        slot7Button.setOnClickListener(clickListener);
        slot8Button.setOnClickListener(clickListener);

        deleteIcon1 = findViewById(R.id.mBtnDelete1);
        deleteIcon2 = findViewById(R.id.mBtnDelete2);
        deleteIcon3 = findViewById(R.id.mBtnDelete3);
        deleteIcon4 = findViewById(R.id.mBtnDelete4);
        deleteIcon5 = findViewById(R.id.mBtnDelete5);
        deleteIcon6 = findViewById(R.id.mBtnDelete6);
        deleteIcon7 = findViewById(R.id.mBtnDelete7);
        deleteIcon8 = findViewById(R.id.mBtnDelete8);

        deleteIcon1.setOnClickListener(clickListener);
        deleteIcon2.setOnClickListener(clickListener);
        deleteIcon3.setOnClickListener(clickListener);
        deleteIcon4.setOnClickListener(clickListener);
        deleteIcon5.setOnClickListener(clickListener);
        deleteIcon6.setOnClickListener(clickListener);
        deleteIcon7.setOnClickListener(clickListener);
        deleteIcon8.setOnClickListener(clickListener);

        // Installing the listener here ensures the game is resumed however the dialog closes.
        setOnDismissListener(new DismissListener());

        refreshSlots();
        refreshDeleteIcons();
        updateTipText();

        // The game stays stopped while the dialog is open and resumes through DismissListener.
        stopGame();
    }
}
