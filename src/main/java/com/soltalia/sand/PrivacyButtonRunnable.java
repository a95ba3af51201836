/*
 * Adds a square privacy button on top of MainActivity's content, stores it in the activity's
 * mPribtn, and opens the privacy page when tapped. The side length is 5% of the real screen
 * height. It creates views, so it must run on the UI thread.
 */
package com.soltalia.sand;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

class PrivacyButtonRunnable implements Runnable{
    final MainActivity activity;

    PrivacyButtonRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the height is the full physical screen.
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        activity.mPribtn = new Button(activity);
        activity.mPribtn.setBackgroundResource(R.drawable.c);
        activity.mPribtn.setText(R.string.privacy);
        
        // Fixed pixel offsets near the top-left corner, not scaled by density.
        activity.mPribtn.setX(20.0F);
        activity.mPribtn.setY(30.0F);
        activity.mPribtn.setOnClickListener((v) -> {
            // Passing this lets the dialog runnable reach the activity through the activity field.
            activity.runOnUiThread(new PrivacyDialogRunnable(PrivacyButtonRunnable.this));
        });
        activity.addContentView(activity.mPribtn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Layout params exist only after addContentView, so the size is set afterwards; a 2400 px
        // tall screen gives a 120 px square.
        ViewGroup.LayoutParams param = activity.mPribtn.getLayoutParams();
        int px = (int)(screenHeight * 0.05F);
        param.width = param.height = px;
        activity.mPribtn.setLayoutParams(param);
    }
}
