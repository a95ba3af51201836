// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves. It shows no ad: each ad asked for
// finishes at once, and its countdowns call back on the main looper when they run out. It logs what it is asked.
package com.yadl.adlib.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.yadl.adlib.ads.customInterface.AdType;
import com.yadl.adlib.ads.obj.CustomAdInfo;

import java.util.Random;

public class AdMrg {
    private static final String TAG = "AdMrg";
    /** Seconds of the full-screen interstitial's own countdown. */
    private static final int INTER_FULL_AUTO_SECONDS = 60;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean hasInit = false;
    private static ICountDownCallBack interFullCallBack;
    private static final Runnable interFullTimer = new Runnable() {
        @Override
        public void run() {
            if (interFullCallBack != null) {
                interFullCallBack.onTimerEnd();
            }
        }
    };
    private static EmptyAdTimer emptyAdTimer;

    public static void init(Context context) {
        hasInit = true;
        Log.d(TAG, "init");
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public static boolean isCanShowSplashBackToFront(Activity activity) {
        return hasInit;
    }

    public static void showSplash(Activity activity, String scene, SplashAdCustomListener listener) {
        Log.d(TAG, "showSplash " + scene);
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    public static void setSplashAdCustomListener(SplashAdCustomListener listener) {
    }

    public static void showInterFullScreenFullAuto(Activity activity, boolean auto, InterstitialListener listener) {
        showInter("showInterFullScreenFullAuto", listener);
    }

    public static void showInterFullScreenHalfAuto(Activity activity, boolean auto, InterstitialListener listener) {
        showInter("showInterFullScreenHalfAuto", listener);
    }

    private static void showInter(String kind, InterstitialListener listener) {
        Log.d(TAG, kind);
        listener.onShow(new CustomAdInfo());
        listener.onClose();
    }

    public static void showRewardWithSceneID(Activity activity, String scene, RewardVideoCustomListener listener) {
        Log.d(TAG, "showRewardWithSceneID " + scene);
        listener.onPlayEnd();
        listener.onReward(new CustomAdInfo(), scene);
    }

    public static void showLockScreenFeedAdNative(Activity activity, ViewGroup container, NativeDemoListener listener) {
        Log.d(TAG, "showLockScreenFeedAdNative");
        listener.onShow();
    }

    public static void showBannerWithCreateNew(Activity activity, ViewGroup container) {
        Log.d(TAG, "showBannerWithCreateNew");
    }

    public static void setNativeCloseShow(boolean show) {
    }

    public static void preLoad(Activity activity, AdType adType, boolean auto, int[] cd) {
        Log.d(TAG, "preLoad " + adType);
    }

    public static void preLoad2(Activity activity) {
    }

    public static void preLoad31(Activity activity) {
    }

    public static void preLoad34(Activity activity) {
    }

    public static void stopTimerAdAuto(AdType adType) {
    }

    public static void setCountdownCallBackInterFullScreenFullAuto(ICountDownCallBack callBack) {
        interFullCallBack = callBack;
        resumeTimerInterFullScreenFullAuto();
    }

    public static void resumeTimerInterFullScreenFullAuto() {
        handler.removeCallbacks(interFullTimer);
        handler.postDelayed(interFullTimer, INTER_FULL_AUTO_SECONDS * 1000L);
    }

    /**
     * TIMER_TYPE: the i-th ad comes after values[i] seconds, the last one again and again.
     * PROB_TYPE: an ad every cd seconds, picked with the weights in values.
     */
    public static void setEmptyAdTime(Activity activity, AdTimerEx.TimerType type, int cd, int[] values, AdType[] ads,
                                      ICountDownCallBack callBack) {
        if (emptyAdTimer != null) {
            handler.removeCallbacks(emptyAdTimer);
        }
        emptyAdTimer = new EmptyAdTimer(type, cd, values, ads, callBack);
        emptyAdTimer.start();
    }

    public static void resetEmptyAdTime() {
        if (emptyAdTimer != null) {
            emptyAdTimer.start();
        }
    }

    private static class EmptyAdTimer implements Runnable {
        final AdTimerEx.TimerType type;
        final int cd;
        final int[] values;
        final AdType[] ads;
        final ICountDownCallBack callBack;
        final Random random = new Random();
        int step = 0;

        EmptyAdTimer(AdTimerEx.TimerType type, int cd, int[] values, AdType[] ads, ICountDownCallBack callBack) {
            this.type = type;
            this.cd = cd;
            this.values = values;
            this.ads = ads;
            this.callBack = callBack;
        }

        void start() {
            handler.removeCallbacks(this);
            int seconds = type == AdTimerEx.TimerType.TIMER_TYPE ? values[Math.min(step, values.length - 1)] : cd;
            handler.postDelayed(this, seconds * 1000L);
        }

        @Override
        public void run() {
            AdType adType = type == AdTimerEx.TimerType.TIMER_TYPE ? ads[Math.min(step, ads.length - 1)] : pick();
            step++;
            start();
            callBack.onTimerEnd(adType);
        }

        AdType pick() {
            int total = 0;
            for (int weight : values) {
                total += weight;
            }
            int r = random.nextInt(total);
            for (int i = 0; i < ads.length; i++) {
                r -= values[i];
                if (r < 0) {
                    return ads[i];
                }
            }
            return ads[ads.length - 1];
        }
    }
}
