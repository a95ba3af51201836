package com.soltalia.sand;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

class MainActivityClosure27 implements Runnable{
    final MainActivity activity;

    MainActivityClosure27(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager mWEight = (WindowManager)activity.getSystemService("window");
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWEight.getDefaultDisplay().getRealMetrics(outMetrics);
        int mScreenWidth = outMetrics.widthPixels;
        int mScreenHeight = outMetrics.heightPixels;
        activity.mPribtn = new Button(activity);
        activity.mPribtn.setBackgroundResource(R.drawable.c);
        
        activity.mPribtn.setX(20.0F);
        activity.mPribtn.setY(30.0F);
        activity.mPribtn.setOnClickListener((v) -> {
            activity.runOnUiThread(new PrivacyDialogRunnable(MainActivityClosure27.this));
        });
        activity.addContentView(activity.mPribtn, new ViewGroup.LayoutParams(-2, -2));
        ViewGroup.LayoutParams param = activity.mPribtn.getLayoutParams();
        int px = (int)((float)mScreenHeight * 0.05F);
        param.width = param.height = px;
        activity.mPribtn.setLayoutParams(param);
    }
}
