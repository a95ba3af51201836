package com.soltalia.sand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bypass.utils.ChannelMgr;
import com.cml.cmlib.antisys.AntiSysMgr;
import com.cml.cmlib.bdad.BdAdMgr;
import com.cml.cmlib.cloudctl.dataobj.NetWorkConfigSubObj;
import com.cml.cmlib.dlapp.LoadAppMgr;
import com.cml.cmlib.pay.PayMgr;
import com.cml.cmlib.trace.TraceMgr;
import com.cml.cmlib.util.LogUtil;
import com.soltalia.sand.utils.PrivacyUtil;
import com.cml.cmlib.util.Utils;
import com.soltalia.data.Constants;
import com.soltalia.sand.webview.X5WebView;
import com.yadl.adlib.ads.AdMrg;
import com.yadl.adlib.ads.AdTimerEx;
import com.yadl.adlib.ads.ICountDownCallBack;
import com.yadl.adlib.ads.InterstitialListener;
import com.yadl.adlib.ads.NativeDemoListener;
import com.yadl.adlib.ads.RemoveAdMgr;
import com.yadl.adlib.ads.RewardVideoCustomListener;
import com.yadl.adlib.ads.customInterface.AdType;
import com.yadl.adlib.ads.obj.CustomAdInfo;
import com.ylsdk.start.SDKHelper;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * 上次显示更新的时间
     */
    long lastShowUpdateDlgTime = 0;

    public interface IADShow {
        void onShow();

        void onFinish(String err);
    }

    public class BackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("task_to_back_action".equals(action)) {
                try {
                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.moveTaskToBack(true);
                    LogUtil.d("moveTaskToBack  MainActivity");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("com.action.config.load".equals(action)) {
                loadAd();
            }
        }
    }

    public BroadcastReceiver backReceiver = new BackReceiver();

    X5WebView mX5WebView;
    Button mPribtn;

    boolean bPreloadAd = false;
    boolean isPreloadInterAd = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(!bPreloadAd) {
                loadAd();
                mHandler.postDelayed(this, 2000);
            }
        }
    };

    private void startLoadAdTask() {
        mHandler.postDelayed(mRunnable, 100);
    }

    public class NoNetworkDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (!Utils.isNetworkConnected(MainActivity.this)) {
                MainActivity.this.finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null != savedInstanceState)
        {
            Bundle lifeBudle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (null != lifeBudle)
            {
                lifeBudle.remove("android:support:fragments");
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        try {
            if (!Utils.isNetworkConnected(this)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("温馨提示").setMessage("为了更好的体验游戏，请开启网络").setPositiveButton("确定", new NoNetworkDialogListener());
                dialog.setCancelable(false); // false 点击返回和dialog之外的区域，都不能关闭对话框 true 可以
                dialog.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(Constants.isTw()) {
            LogUtil.d("m init 1");
            SDKHelper.setEnablePopForever(true);
            TraceMgr.getInstance().setMatchStatus(1);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.config.load");
        registerReceiver(backReceiver, intentFilter);
        startLoadAdTask();

        findViewById(R.id.mLayoutHome).setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        }, 500);

        if (Constants.isShowRealNameArr(this))
            AntiSysMgr.getInstance().init(this, false);

        initEvent();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                AddPriButton();
            }
        }, 4000);

        PayMgr.getInstance().getExpireDate();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                TraceMgr.getInstance().uploadMonitorServer(-1, null, null, -1, null, 1, null);
            }
        }, 2000);

        SDKHelper.showSystemUpdateDialogF(this, 8 * 1000);
        SDKHelper.checkAExist(this);

        TraceMgr.getInstance().getDeviceMatchStatusInCountdown();
    }

    public void showUpdate(long delayMills) {
        LogUtil.d("UpdateTool", "showUpdate");
        long now = System.currentTimeMillis();
        if (now - lastShowUpdateDlgTime <= 5 * 1000) {
            return;
        }
        lastShowUpdateDlgTime = now;
        SDKHelper.showSystemUpdateDialog(this, true, true, delayMills, new SDKHelper.ISystemUpdateToolCallBack() {
            @Override
            public void onClose() {
                if (!PayMgr.getInstance().isVipExpire(MainActivity.this)) {
                    return;
                }
                if(Constants.isControl(MainActivity.this) && !Constants.isShowAd(MainActivity.this)) {
                    return;
                }
                showInterFull();
            }

            @Override
            public void onUpdate() {

            }
        });
    }


    private void showInterFull() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdMrg.showInterFullScreenFullAuto(MainActivity.this, true,  new InterstitialListener() {

                    @Override
                    public void onShow(CustomAdInfo info) {

                    }

                    @Override
                    public void onLoadFail() {
                        AdMrg.resumeTimerInterFullScreenFullAuto();
                    }

                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onClose() {
                        AdMrg.resumeTimerInterFullScreenFullAuto();
                        AdMrg.resetEmptyAdTime();
                    }
                });
            }
        });
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue - 0.5f) / scale);
    }

    public final void loadAd() {
        if (AdMrg.isHasInit() && !bPreloadAd) {

            bPreloadAd = true;
            AdMrg.setNativeCloseShow(true);


            if (!Constants.isShowHome) {
                FrameLayout container = findViewById(R.id.banner_container);
                // 获取屏幕宽度
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int screenWidthPx = displayMetrics.widthPixels;

                // 将像素宽度转换为 dp 宽度
                int screenWidthDp = px2dip(MainActivity.this, screenWidthPx);
                // 根据比例计算 bannerScaleY
                float bannerScaleY = screenWidthDp / 6.4f;
                int heightDp = (int) bannerScaleY;
                if(heightDp > 56) {
                    bannerScaleY = 56.0f / heightDp;
                }else {
                    bannerScaleY = 1.0f;
                }
                FrameLayout adContainer = new FrameLayout(MainActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adContainer.setLayoutParams(layoutParams);
                adContainer.setScaleX(0.9f);
                adContainer.setScaleY(bannerScaleY);
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                container.addView(adContainer,layoutParams);
                AdMrg.showBannerWithCreateNew(this, adContainer);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    autoFunction();
                }
            }, 4000);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    AdMrg.preLoad(MainActivity.this, AdType.AD_NATIVE, false,new int[]{12, 30});
                }
            }, 4000);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {

                    AdMrg.preLoad2(MainActivity.this);

                }
            }, 4500);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    AdMrg.preLoad(MainActivity.this, AdType.AD_FULLVIDEO, false, new int[]{60, 210});

                }
            }, 5 * 1000);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    AdMrg.preLoad(MainActivity.this, AdType.AD_INTERACTION, false, new int[]{60, 210});
                    isPreloadInterAd = true;
                }
            }, 500);

            if (!App.getInstance().IsInitAdOnly()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdMrg.preLoad31(MainActivity.this);
                        AdMrg.preLoad34(MainActivity.this);
                    }
                }, 8000);
            }

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    BdAdMgr.getInstance().preLoadNativeCpu(MainActivity.this);
                }
            }, 10 * 1000);
            if(Constants.isControl(this) && !Constants.isOpenAd()) {
                RemoveAdMgr.getInstance().bRemoveAdInTime = true;
            }
        }
    }

    private void initEvent() {
        final ImageButton btnUser = findViewById(R.id.mBtnUser);
        btnUser.setVisibility(View.GONE);
        if (Constants.isAlwaysShowPrivacy(this)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    btnUser.setVisibility(View.VISIBLE);
                }
            }, 8000);

            btnUser.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PrivacyUtil.showPrivacyDialogNoCallBack(MainActivity.this,
                            "https://docs.example/terms/user.html",
                            "https://docs.example/terms/privacy.html");
                }
            });
        }

        String channel = ChannelMgr.getSubPkgChannel(this);
        if (Constants.isOpenDownloadApp(this)) {
            List<NetWorkConfigSubObj> listNetWorkConfigSubObj = Constants.getListNetWorkConfigSubObj();
            LoadAppMgr.getInstance().init(this, listNetWorkConfigSubObj, false, 7000, channel);
        }

        AdMrg.setCountdownCallBackInterFullScreenFullAuto(new ICountDownCallBack() {
            @Override
            public void onTimerEnd(AdType adType) {

            }

            @Override
            public void onTimerEnd() {
                if(SDKHelper.isFilterSys() || SDKHelper.isSubExist() || !TraceMgr.getInstance().isMatchAttribution()) {
                    return;
                }
                showUpdate(0);
            }
        });
    }

    private ViewGroup mLayoutRoot;

    View convertViewg;
    TextView tv_close;

    public void CreateRelativeLayoutOld(Activity activity) {
        if (activity == null)
            return;

        if (mLayoutRoot == null) {
            mLayoutRoot = new RelativeLayout(activity);
            mLayoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

            int screenH = activity.getResources().getDisplayMetrics().heightPixels; // 窗帘height
            int screenW = activity.getResources().getDisplayMetrics().widthPixels;
            LogUtil.d("NativeDemoAd", "addContentView=" + activity + ",w=" + screenW + ",h=" + screenH);

            mNativeWidth = (int) (screenW * 0.9f);
            mNativeHeight = (int) (mNativeWidth * 800.0f / 1080.0f);
            LogUtil.d("NativeDemoAd", "addContentView=" + activity + ",w=" + mNativeWidth + ",h=" + mNativeHeight);

            mLayoutRoot.setY(screenH * 0.25f);
            mLayoutRoot.setScaleX(0.9f);
            mLayoutRoot.setScaleY(0.9f);

            activity.addContentView(mLayoutRoot, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        mLayoutRoot.setVisibility(View.INVISIBLE);


    }

    private int mNativeWidth = -1;
    private int mNativeHeight = -1;

    public void CreateRelativeLayout(Activity activity) {
        if (activity == null)
            return;

        if (convertViewg == null) {
            int screenH = activity.getResources().getDisplayMetrics().heightPixels; // 窗帘height
            convertViewg = LayoutInflater.from(activity).inflate(R.layout.activity_feed, null, false);
            convertViewg.setBackgroundColor(Color.TRANSPARENT);
            convertViewg.setY(screenH * 0.25f);
            convertViewg.setScaleX(0.9f);
            convertViewg.setScaleY(0.9f);

            mLayoutRoot = convertViewg.findViewById(R.id.feed_container);
            tv_close = convertViewg.findViewById(R.id.tv_close);

            activity.addContentView(convertViewg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLayoutRoot != null) {
                        mLayoutRoot.removeAllViews();
                        tv_close.setVisibility(View.GONE);
                        convertViewg.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void autoFunction() {
        // 每间隔xx时间
        if (Constants.netWorkConfigObj == null) {
            CreateRelativeLayoutOld(this);

            loadFor0();
        } else {
            if (Constants.netWorkConfigObj.isNative == 3 || Constants.netWorkConfigObj.isNative == 4) {
                CreateRelativeLayout(this);
            } else {
                CreateRelativeLayoutOld(this);
            }

            if (Constants.netWorkConfigObj.isNative == 0) {
                loadFor0();
            } else if (Constants.netWorkConfigObj.isNative == 1) {
                loadFor1();
            } else if (Constants.netWorkConfigObj.isNative == 2) {
                loadFor2();
            } else if (Constants.netWorkConfigObj.isNative == 3) {
                loadFor3();
            } else if (Constants.netWorkConfigObj.isNative== 4) {
                loadFor4();
            }
        }
    }

    private void loadFor0() {

        int[] auto_cd = {12,  150};
        final AdType[] auto_ads = new AdType[]{AdType.AD_INTERACTION, AdType.AD_INTERACTION};

        AdMrg.setEmptyAdTime(this, AdTimerEx.TimerType.TIMER_TYPE, 0, auto_cd, auto_ads, new ICountDownCallBack() {
            @Override
            public void onTimerEnd() {
                LogUtil.d("AdTimerEx", "onTimerEnd");
            }

            @Override
            public void onTimerEnd(AdType adType) {
                LogUtil.d("AdTimerEx", "onTimerEnd showType=" + adType);
                showAd(adType, true, null);
            }
        });
    }

    private void loadFor1() {
        int[] auto_cd = {12,  150};
        AdType[] auto_ads = new AdType[]{AdType.AD_NATIVE, AdType.AD_NATIVE};

        AdMrg.setEmptyAdTime(this, AdTimerEx.TimerType.TIMER_TYPE, 0, auto_cd, auto_ads, new ICountDownCallBack() {
            @Override
            public void onTimerEnd() {
                LogUtil.d("AdTimerEx", "onTimerEnd");
            }

            @Override
            public void onTimerEnd(AdType adType) {
                LogUtil.d("AdTimerEx", "onTimerEnd showType=" + adType);
                showAd(adType, true, null);
            }
        });
    }

    private void loadFor2() {
        int[] auto_cd = {12,  150,  210};
        AdType[] auto_ads = new AdType[]{AdType.AD_NATIVE, AdType.AD_INTERACTION, AdType.AD_FULLVIDEO};

        AdMrg.setEmptyAdTime(this, AdTimerEx.TimerType.TIMER_TYPE, 0, auto_cd, auto_ads, new ICountDownCallBack() {
            @Override
            public void onTimerEnd() {
                LogUtil.d("AdTimerEx", "onTimerEnd");
            }

            @Override
            public void onTimerEnd(AdType adType) {
                LogUtil.d("AdTimerEx", "onTimerEnd showType=" + adType);
                showAd(adType, false, null);
            }
        });
    }

    private void loadFor3() {
        int[] auto_cd = {15, 240, 240};
        AdType[] auto_ads = new AdType[]{AdType.AD_NATIVE, AdType.AD_FULLVIDEO, AdType.AD_NATIVE};

        AdMrg.setEmptyAdTime(this, AdTimerEx.TimerType.TIMER_TYPE, 0, auto_cd, auto_ads, new ICountDownCallBack() {
            @Override
            public void onTimerEnd() {
                LogUtil.d("AdTimerEx", "onTimerEnd");
            }

            @Override
            public void onTimerEnd(AdType adType) {
                LogUtil.d("AdTimerEx", "onTimerEnd showType=" + adType);
                showAd(adType, true, null);
            }
        });
    }

    private void loadFor4() {
        int countAd = Constants.netWorkConfigObj.auto_ads.length;
        AdType[] ads = new AdType[countAd];
        for (int i = 0; i < countAd; i++) {
            ads[i] = AdType.ValueOf(Constants.netWorkConfigObj.auto_ads[i]);
        }

        AdMrg.setEmptyAdTime(this, AdTimerEx.TimerType.PROB_TYPE, Constants.netWorkConfigObj.auto_cd, Constants.netWorkConfigObj.auto_prob, ads, new ICountDownCallBack() {
            @Override
            public void onTimerEnd() {
                LogUtil.d("AdTimerEx", "onTimerEnd");
            }

            @Override
            public void onTimerEnd(AdType adType) {
                LogUtil.d("AdTimerEx", "onTimerEnd showType=" + adType);
                showAd(adType, true, null);
            }
        });
    }

    private void showAd(AdType adType, boolean bLoop, final IADShow listener) {
        if (!PayMgr.getInstance().isVipExpire(MainActivity.this)) {
            LogUtil.d("AdTimerEx", "showAd isVipExpire=false");
            return;
        }
        if (adType == AdType.AD_NATIVE) {
            showNative(bLoop, listener);
        } else if (adType == AdType.AD_INTERACTION) {
            if(!isPreloadInterAd) {
                LogUtil.d("AdTimerEx", "showAd isPreloadInterAd=false");
                return;
            }
            AdMrg.showInterFullScreenHalfAuto(MainActivity.this, true, new InterstitialListener() {

                @Override
                public void onShow(CustomAdInfo info) {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onLoadFail() {
                    if (listener != null) {
                        listener.onFinish("load fail");
                    }
                }

                @Override
                public void onLoaded() {

                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onFinish("close");
                    }
                }
            });
        } else if (adType == AdType.AD_FULLVIDEO) {
            AdMrg.showInterFullScreenFullAuto(MainActivity.this, true, new InterstitialListener() {

                @Override
                public void onShow(CustomAdInfo info) {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onLoadFail() {
                    if (listener != null) {
                        listener.onFinish("load fail");
                    }
                }

                @Override
                public void onLoaded() {

                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onFinish("close");
                    }
                }
            });
        }
        else if (adType == AdType.AD_REWARD) {
            AdMrg.showRewardWithSceneID(MainActivity.this, "AutoAd", new RewardVideoCustomListener() {

                @Override
                public void onCusFail(String code) {
                    LogUtil.d("AdTimerEx", "reward onCusFail " + code);
                }

                @Override
                public void onLoaded() {

                }

                @Override
                public void onPlayEnd() {

                }

                @Override
                public void onReward(CustomAdInfo info, String scene) {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }
    }

    private void hideNative() {
        if (mLayoutRoot != null) {
            mLayoutRoot.removeAllViews();
            mLayoutRoot.setVisibility(View.GONE);
        }
    }

    private void showNative(final boolean bLoop, final IADShow listener) {
        hideNative();
        LogUtil.d("AdTimerEx", "onTimerEnd");

        AdMrg.showLockScreenFeedAdNative(MainActivity.this, mLayoutRoot, new NativeDemoListener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
                if (convertViewg != null) {
                    convertViewg.setVisibility(View.VISIBLE);
                }
                if (tv_close != null) {
                    tv_close.setVisibility(View.VISIBLE);
                }
                LogUtil.d("AdTimerEx", "NativeDemoAd onShow=" + bLoop);
                if (bLoop)
                    AdMrg.preLoad(MainActivity.this, AdType.AD_NATIVE, false,new int[]{12,  150});
                else
                    AdMrg.stopTimerAdAuto(AdType.AD_NATIVE);
            }

            @Override
            public void onLoadFail() {
                LogUtil.d("AdTimerEx", "NativeDemoAdonLoadFail");
            }

            @Override
            public void onLoaded() {
                LogUtil.d("AdTimerEx", "NativeDemoAdonLoaded");
            }

            @Override
            public void onTimeEnd() {
                LogUtil.d("AdTimerEx", "NativeDemoAdonTimeEnd");
            }

            @Override
            public void onClick() {
                if (mLayoutRoot != null) {
                    mLayoutRoot.removeAllViews();
                    if (tv_close != null) {
                        tv_close.setVisibility(View.GONE);
                    }
                    if (convertViewg != null) {
                        convertViewg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onManualClose() {
                if (mLayoutRoot != null) {
                    mLayoutRoot.removeAllViews();
                    if (tv_close != null) {
                        tv_close.setVisibility(View.GONE);
                    }
                    if (convertViewg != null) {
                        convertViewg.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public final void initWebView() {
        mX5WebView = findViewById(R.id.mWebView);
        mX5WebView.setBackgroundColor(Color.TRANSPARENT);


        String url = Utils.isApkInDebug(this) ? "file:///android_asset/game/index-debug.html?r=" : "file:///android_asset/game/index-release.html?r=";
        url += System.currentTimeMillis();
        mX5WebView.loadUrl(url);

        mX5WebView.addJavascriptInterface(new JsBridge(), "androidObj");
    }

    public X5WebView getX5WebView() {
        return mX5WebView;
    }

    public void ResumeGame() {
        if (mX5WebView != null) {
            mX5WebView.evaluateJavascript("javascript:androidToJS_ResumeGame()", null);
        }
    }

    public void StopGame() {
        if (mX5WebView != null) {
            mX5WebView.evaluateJavascript("javascript:androidToJS_StopGame()", null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(backReceiver);
        if (mX5WebView != null) {
            mX5WebView.destroy();
            mX5WebView = null;
        }
    }

    public class JsBridge {
        public SaveDialog saveDialog = null;

        @JavascriptInterface
        public void playUnLockElemInterAd(final String elemInfo) {
            if (!AdMrg.isHasInit()) {
                return;
            }

            if (Constants.isControl(MainActivity.this) && !Constants.isOpenAd()) {
                runOnUiThread(new UnlockEndRunnable(elemInfo));
            } else {
                LogUtil.d("playUnLockElemInterAd " + elemInfo);
                AdMrg.showRewardWithSceneID(MainActivity.this, null, new RewardVideoCustomListener() {

                    @Override
                    public void onCusFail(String code) {
                        LogUtil.d("onCusFail " + elemInfo);
                    }

                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onPlayEnd() {

                    }

                    @Override
                    public void onReward(CustomAdInfo info, String scene) {
                        AdMrg.resetEmptyAdTime();
                        LogUtil.d("playUnLockElemInterAd onReward=" + elemInfo);
                        if (mX5WebView != null) {
                            LogUtil.d("playUnLockElemInterAd evaluateJavascript=" + elemInfo);
                            mX5WebView.evaluateJavascript("javascript:a2j_playUnLockElemInterAdEnd(" + elemInfo + ")", null);
                        } else {
                            // 提示解锁失败
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.unlock_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void sendSaveGameData(final String gameData) {
            runOnUiThread(new SaveGameDataRunnable(gameData));
        }

        @JavascriptInterface
        public void showSaveDialog() {
            runOnUiThread(new ShowSaveDialogRunnable());
        }

        @JavascriptInterface
        public void showLoadFileDialog() {
            runOnUiThread(new ShowLoadDialogRunnable());
        }

        @JavascriptInterface
        public void showHelp() {
            runOnUiThread(new ShowHelpRunnable());
        }

        @JavascriptInterface
        public void testSaveFile(final String gameData) {
        }

        public class UnlockEndRunnable implements Runnable {
            public final String elemInfo;

            public UnlockEndRunnable(String elemInfo) {
                super();
                this.elemInfo = elemInfo;
            }

            @Override
            public void run() {
                if (mX5WebView != null) {
                    mX5WebView.evaluateJavascript("javascript:a2j_playUnLockElemInterAdEnd(" + elemInfo + ")", null);
                }
            }

        }

        public class SaveGameDataRunnable implements Runnable {
            public final String saveData;

            public SaveGameDataRunnable(String saveData) {
                super();
                this.saveData = saveData;
            }

            @Override
            public void run() {
                if (null != saveDialog && null != saveData && saveData.length() > 0) {
                    saveDialog.onSaveDataReceived(saveData);
                }
            }
        }

        public class ShowSaveDialogRunnable implements Runnable {
            @Override
            public void run() {
                saveDialog = new SaveDialog(MainActivity.this, SaveDialog.OPERATION_TYPE.SAVE);
                saveDialog.show();
            }
        }

        public class ShowLoadDialogRunnable implements Runnable {
            @Override
            public void run() {
                new SaveDialog(MainActivity.this, SaveDialog.OPERATION_TYPE.LOAD).show();
            }
        }

        public class ShowHelpRunnable implements Runnable {
            @Override
            public void run() {
                new HelpDialog(MainActivity.this).show();
            }
        }

    }

    public final void noop() {

    }

    public void AddPriButton() {
        if (mPribtn != null)
            return;

        runOnUiThread(new PrivacyButtonRunnable(this));
    }

}
