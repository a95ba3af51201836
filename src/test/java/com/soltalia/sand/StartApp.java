/*
 * Launches the app under Robolectric with the package's launch intent and lets three seconds of
 * main-looper time pass. It then prints what a user would see: the Application class, the launched
 * component, the current activity and whether it is finishing, and every shown text of the window.
 * The latest dialog's texts follow if that dialog is still showing. Nothing is asserted, so the
 * test fails only if starting throws.
 */
package com.soltalia.sand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the app in Robolectric as Android's launcher would, and prints the screen and dialog it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds StartActivity with the launch intent; the component the intent names is printed
        // below for comparison.
        Activity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("App: " + App.getInstance().getClass().getName() + ", launched: " + launch.getComponent().getClassName());
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Walks the view tree depth first and prints only TextViews that are shown, which includes
     * button labels; hidden views and views without text print nothing. The indent is passed on
     * unchanged, so every line gets the same indent.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
