package com.soltalia.sand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cml.cmlib.util.SPUtils;
import com.soltalia.sand.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The permissions StartActivity is expected to request, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the permission request that StartActivity made, granted or refused. */
    private static void answerPermissions(StartActivity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all of them the same.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granting in the shadow application as well makes later permission checks see the
            // grant, which the callback alone does not.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void assertStartedMain(StartActivity activity) {
        // MainActivity starts only after a delay, so 3 s are let pass first.
        idle(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunAgreeGrantAndStartGame() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog privacy = latestDialog();
        assertTrue(message(privacy).contains("《隐私政策》"));

        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Agreeing stores "agree" under this key. The key's default here is an empty string.
        assertEquals("agree", SPUtils.get(activity, "SP_IS_FIRST_ENTER_APP", ""));
        assertTrue(ShadowLog.getLogsForTag("SDKHelper").stream().anyMatch(l -> l.msg.equals("setAgree true")));
        AlertDialog permissionNote = latestDialog();
        assertTrue(message(permissionNote).contains("存储权限"));
        // Nothing is requested until the permission note's positive button is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        permissionNote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is made from a posted step, so the looper runs briefly first.
        idle(100);
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        answerPermissions(activity, true);
        assertTrue(App.getInstance().isLoadingComplete);
        assertStartedMain(activity);
        assertTrue(ShadowLog.getLogsForTag("AdMrg").stream().anyMatch(l -> l.msg.equals("showSplash firstSplash")));
    }

    @Test
    public void cancelPrivacyFinishes() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // Cancelling stores nothing, so the privacy dialog shows again on the next run.
        assertEquals("", SPUtils.get(activity, "SP_IS_FIRST_ENTER_APP", ""));
        idle(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterRunSkipsPrivacyAndAsksPermissions() {
        // A stored "agree" skips the privacy dialog and goes straight to the permission request.
        SPUtils.put(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_ENTER_APP", "agree");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusalIsKeptFor48Hours() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_ENTER_APP", "agree");
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        answerPermissions(first, false);
        // A refusal records a time. A stored value of -1 means no refusal was recorded.
        assertFalse(SPHelper.getPermissionRefuseTime() == -1);
        assertStartedMain(first);

        // After 47 h the refusal is still inside the 48 h window, so nothing is requested.
        idle(47 * 3600 * 1000L);
        StartActivity within = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(within).getLastRequestedPermission());
        assertStartedMain(within);

        // Another 2 h brings the total to 49 h, past the window, so the request is made again.
        idle(2 * 3600 * 1000L);
        StartActivity after = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(shadowOf(after).getLastRequestedPermission());
    }

    @Test
    public void backToFrontSplashAtMostOnceIn5Seconds() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits more than 5 s before the first return to the front.
        idle(6000);
        long before = backToFrontSplashes();
        main.pause().stop().restart().resume();
        assertEquals(before + 1, backToFrontSplashes());

        // The second return comes 3 s after the last splash, inside 5 s, so no splash is shown.
        idle(3000);
        main.pause().stop().restart().resume();
        assertEquals("within 5 s of the last", before + 1, backToFrontSplashes());

        // The third return comes 6 s after the last splash, so another splash is shown.
        idle(3000);
        main.pause().stop().restart().resume();
        assertEquals(before + 2, backToFrontSplashes());
    }

    private static long backToFrontSplashes() {
        return ShadowLog.getLogsForTag("AdMrg").stream().filter(l -> l.msg.equals("showSplash backToFrontSplash")).count();
    }
}
