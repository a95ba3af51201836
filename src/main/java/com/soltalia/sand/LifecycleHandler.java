/*
 * Tracks how many activities are currently started to classify app-level transitions into the
 * static sAppState, and shows a splash ad when MainActivity is the first activity to become
 * visible. It relies on the platform pairing every onActivityStarted with an onActivityStopped.
 * Splash attempts are throttled so at least five seconds must pass between them.
 */
package com.soltalia.sand;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.soltalia.data.Constants;
import com.yadl.adlib.ads.AdMrg;

import java.util.ArrayList;
import java.util.List;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {


    public static final int STATE_NORMAL = 0;
    public static final int STATE_BACK_TO_FRONT = 1;
    public static final int STATE_FRONT_TO_BACK = 2;
    private int mVisibleActivityCount = 0;
    private List<AppCompatActivity> activityList = new ArrayList<>();

    private long mADInterval = 5 * 1000;
    private long mLastADTime = 0;
    /**
     * Static so any code can read the latest transition; overwritten on every start and stop.
     */
    public static int sAppState = STATE_NORMAL;


    public LifecycleHandler() {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        //判断是打开还是关闭
        activityList.clear();
        // The count reaches 1 only when the first visible activity starts, which includes the very
        // first launch; mLastADTime starts at 0, so that first check passes.
        if (++mVisibleActivityCount == 1) {
            sAppState = STATE_BACK_TO_FRONT;
            if (activity instanceof MainActivity) {

                if (canShowAD()) {
                    if (Constants.isShowAd(activity) && AdMrg.isCanShowSplashBackToFront(activity)) {
                        AdMrg.showSplash(activity, "backToFrontSplash", null);
                    }
                    // The timestamp is updated whenever the interval has elapsed, even if the
                    // config checks blocked the splash.
                    mLastADTime = System.currentTimeMillis();
                }

            }

        } else {
            sAppState = STATE_NORMAL;

        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Example: A started (1), B started (2), A stopped (1, NORMAL), B stopped (0,
        // FRONT_TO_BACK).
        if (--mVisibleActivityCount == 0) {
            sAppState = STATE_FRONT_TO_BACK;

        } else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    private boolean canShowAD() {
        // Strictly greater: exactly 5000 ms after the last attempt is still refused.
        return System.currentTimeMillis() - mLastADTime > mADInterval;

    }


}
