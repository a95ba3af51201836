/*
 * Runs the launch screen. It shows the anti-addiction icon and tip, then either a first-launch
 * privacy dialog or goes straight to the permission check, and both permission outcomes lead into
 * delayInit. delayInit schedules init after 1.5 or 3 seconds, unless the sub-package channel is
 * "tx" or "m_tx". init sets up payments and polls once a second for App loading to finish, then
 * shows a splash ad or sends MSG_JUMP_TO_MAIN to myHandler. Both jump methods share hasHandleJump,
 * so only the first jump message to arrive takes effect.
 */
package com.soltalia.sand;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bypass.utils.ChannelMgr;
import com.cml.cmlib.antisys.AntiSysMgr;
import com.cml.cmlib.common.WebViewActivity;
import com.cml.cmlib.pay.PayMgr;
import com.cml.cmlib.trace.TraceMgr;
import com.cml.cmlib.umeng.UMengMgr;
import com.cml.cmlib.util.LogUtil;
import com.cml.cmlib.util.PermissionsUtils;
import com.cml.cmlib.util.SPUtils;
import com.cml.cmlib.util.Utils;
import com.mob.MobSDK;
import com.soltalia.data.Constants;
import com.soltalia.sand.utils.PrivacyUtil;
import com.soltalia.sand.utils.SPHelper;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.yadl.adlib.ads.AdMrg;
import com.yadl.adlib.ads.SplashAdCustomListener;
import com.ylsdk.start.SDKHelper;

import java.util.Date;

/**
 * 启动界面；
 */

public class StartActivity extends BaseActivity {


    /**
     * Requested by CheckPermissions through PermissionsUtils; the system's answer comes back
     * through onRequestPermissionsResult below.
     */
    private String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Created lazily in init and reused, it drives the once-a-second loading poll; runTime counts
     * ticks, maxRunTime caps them, and runStop ends the loop.
     */
    private Handler mHandler;
    private int runTime = 0;
    private int maxRunTime = 10;//最多10s
    private boolean runStop = false;
    private Runnable runnable;
    @Override
    
    public void onCreate(Bundle savedInstanceState) {        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_start);
        AntiSysMgr.getInstance().createAntiIcon(this);
        AntiSysMgr.getInstance().showGameTip(this);

        //判断是否打开首次启动政策协议弹窗
        if (Constants.isShowPrivacy(this) && ((String)SPUtils.get(this, "SP_IS_FIRST_ENTER_APP", "")) == "") {
            // Chooses between two privacy dialog variants by comparing the current time with a
            // fixed millisecond timestamp; both variants get identical agree and cancel handlers.
            Date curTime = new Date();
            long curTimeInMillis = curTime.getTime();
            if (curTimeInMillis > 1684938959484L) {
                PrivacyUtil.showPrivacyDialog2(this, "https://assets.example/priva/user_shahe.html", "https://assets.example/priva/privacy_shahe.html", new PrivacyUtil.OnPrivacyClickListener() {
                    @Override
                    public void onClickCancel() {
                        // Cancelling stores nothing, so the dialog is due again on the next
                        // launch.
                        StartActivity.this.finish();
                    }

                    @Override
                    public void onClickAgree() {
                        //隐私协议全局变量
                        SDKHelper.setAgree(true);

                        // Once "agree" is stored, later launches skip the dialog and go straight
                        // to CheckPermissions; init's MobSDK call also checks this key.
                        SPUtils.put(StartActivity.this ,"SP_IS_FIRST_ENTER_APP", "agree");
                        //弹出申请权限弹窗
                        PermissionsUtils permissionsUtils = PermissionsUtils.getInstance();
                        PrivacyUtil.showPermissionDialog( StartActivity.this, new PrivacyUtil.IPermissionCallback() {
                            @Override
                            public void onDismiss() {
                                // The permission check starts only after the explanation dialog is
                                // dismissed.
                                CheckPermissions();
                            }
                        });
                    }
                });
            } else {
                PrivacyUtil.showPrivacyDialog(this, "https://assets.example/priva/user_shahe.html", "https://assets.example/priva/privacy_shahe.html", new PrivacyUtil.OnPrivacyClickListener() {
                    @Override
                    public void onClickCancel() {
                        StartActivity.this.finish();
                    }

                    @Override
                    public void onClickAgree() {
                        //隐私协议全局变量
                        SDKHelper.setAgree(true);

                        SPUtils.put(StartActivity.this ,"SP_IS_FIRST_ENTER_APP", "agree");
                        //弹出申请权限弹窗
                        PermissionsUtils permissionsUtils = PermissionsUtils.getInstance();
                        PrivacyUtil.showPermissionDialog( StartActivity.this, new PrivacyUtil.IPermissionCallback() {
                            @Override
                            public void onDismiss() {
                                CheckPermissions();
                            }
                        });
                    }
                });
            }
        } else {
            // No privacy dialog is due, so the permission check starts at once.
            CheckPermissions();
        }
    }

    //检查启动权限
    private void CheckPermissions() {
        // The runtime request is made only after the same fixed timestamp and when
        // Constants.isOpenPer() allows it; otherwise the flow continues as if permissions were
        // granted.
        if (new Date().getTime() > 1684938959484L && Constants.isOpenPer()) {

            // A stored refusal time (anything but -1) blocks a new request until SPHelper reports
            // that enough time has passed, so a refusal is not asked again on every launch.
            if (SPHelper.getPermissionRefuseTime() != -1 && !SPHelper.isCanRequestPermissionForTime()) {
                permissionsResult.passPermissions();
            }else {
                //申请权限检测
                PermissionsUtils.getInstance().checkPermissions(this, permissions, permissionsResult);
            }
        }else {
            permissionsResult.passPermissions();
        }

    }

    @Override
    public void onResume() {        super.onResume();
        // Paired with UMengMgr.onPause so the analytics session matches the activity being in the
        // foreground.
        UMengMgr.onResume(this);
    }

    @Override
    public void onPause() {        super.onPause();
        UMengMgr.onPause(this);
    }

    /**
     * Bound to the main looper, so jump messages from ad callbacks or from the poll always run on
     * the UI thread.
     */
    private MyHandler myHandler = new MyHandler(Looper.getMainLooper());
    private final int MSG_JUMP_TO_MAIN = 1000;
    private final int MSG_JUMP_TO_H5 = 2000;
    public void initSplashAd() {
        // If the ad library has not finished initialising, the splash is skipped and the game
        // starts directly.
        if (!AdMrg.isHasInit()) {//未完成广告初始化
            myHandler.sendEmptyMessage(MSG_JUMP_TO_MAIN);
            return;
        }
        AdMrg.showSplash(this, "firstSplash", new SplashAdCustomListener() {
            @Override
            public void onLoaded() {
                // Loading alone does not move on; only onNoAdError or onAdDismiss sends the jump.
                LogUtil.d("kkkkk","onLoaded");
            }

            @Override
            public void onNoAdError() {
                LogUtil.d("kkkkk","onNoAdError");
                myHandler.sendEmptyMessage(MSG_JUMP_TO_MAIN);
            }

            @Override
            public void onAdDismiss() {
                LogUtil.d("kkkkk","onAdDismiss");
                myHandler.sendEmptyMessage(MSG_JUMP_TO_MAIN);
            }
        });
    }

    /**
     * The poll timeout and the ad callbacks can each send MSG_JUMP_TO_MAIN; this flag makes sure
     * MainActivity is started and TalkingData initialised only once.
     */
    boolean hasHandleJump = false;
    private void jumpToMainActivity() {
        if (!hasHandleJump) {
            initTalkingData();
            hasHandleJump = true;

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Clears the splash listener before finishing, so later ad callbacks no longer reach
            // this activity.
            AdMrg.setSplashAdCustomListener(null);
            finish();
        }
    }

    /**
     * Shares hasHandleJump with jumpToMainActivity, so only one of the two jumps can happen.
     */
    private void jumpToH5Activity() {
        if (!hasHandleJump) {
            hasHandleJump = true;

            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://blog.example/p/5682688.html");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Dispatches on msg.what; codes other than the two jump codes are ignored.
     */
    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type) {
                case MSG_JUMP_TO_MAIN:
                    jumpToMainActivity();
                    break;
                case MSG_JUMP_TO_H5:
                    jumpToH5Activity();
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {        super.onDestroy();
    }

    //广告的倒计时
    private void delayInit(long time) {
        // Trace reporting runs before the channel check, so it also happens for the tx channels
        // that stop here.
        TraceMgr.getInstance().addGetNeedToMsgQue();
        TraceMgr.getInstance().info();

        //线上渠道或者台湾地区立即弹窗
        if (Constants.isOpenLsPopupRightNow(this) || Constants.isTwOpen() || tw()) {
            //台湾地区强制打开观察模式
            SDKHelper.setEnablePopForever(true);
            // tw() returns false, so only the two Constants checks can enable this mode.
            TraceMgr.getInstance().setMatchStatus(1);
        }

        String sub = ChannelMgr.getSubPkgChannel(this);
        if (!TextUtils.isEmpty(sub) && (sub.equals("tx") || sub.equals("m_tx"))) {
            // For these sub-package channels init is never scheduled from here.
            return;
        }
        //启动界面，设置延迟时长，时间到了就进入游戏主界面
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        //跳广告
                        init();
                    }
                }, time);
    }

    private void initTalkingData() {
        // The key is read from the manifest meta-data "talkingdata_key", and the sub-package
        // channel is passed as the TalkingData channel.
        String value = Utils.getAppMeta(this, "talkingdata_key");
        final String channel = ChannelMgr.getSubPkgChannel(this);
        TalkingDataSDK.init(getApplicationContext(), value, channel, "test");
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }


    private void init() {
        if ((String)SPUtils.get(this, "SP_IS_FIRST_ENTER_APP", "") == "") {
            // The MobSDK policy grant is submitted only when the first-enter key has no stored
            // value.
            MobSDK.submitPolicyGrantResult(true);
        }
        PayMgr.getInstance().setUserAgreementUrl("https://assets.example/priva/user_shahe.html");
        PayMgr.getInstance().init(getApplicationContext(), -1, "gm");

        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Resetting the counters lets a repeated init start a fresh ten-second window.
        runTime = 0;
        runStop = false;
        runnable = new Runnable() {
            public void run() {
                if (runStop) {
                    return;
                }
                // Example: the checks run at about 0, 1, …, 9 s and each adds one to runTime. The
                // run at about 10 s sees runTime == 10 and jumps to the game, even if loading
                // never finished.
                if (runTime >= maxRunTime) {//超时后直接进入游戏
                    if (runnable != null && mHandler != null) {
                        runStop = true;
                        mHandler.removeCallbacks(runnable);
                        runnable = null;
                    }

                    myHandler.sendEmptyMessage(MSG_JUMP_TO_MAIN);
                    return;
                }
                // After loading finishes, the code below still increments runTime and reposts
                // once, but runStop makes that next run return immediately.
                if (App.getInstance().isLoadingComplete) {
                    if (runnable != null && mHandler != null) {
                        runStop = true;
                        mHandler.removeCallbacks(runnable);
                        runnable = null;
                    }

                    // With the control config loaded, the ad flag decides between the splash and a
                    // direct jump; without it the splash is always attempted, and initSplashAd
                    // falls back to the game if the ad library is not ready.
                    if (Constants.isControlLoadSucc()) {
                        if (Constants.isOpenAd()) {
                            initSplashAd();
                        } else {
                            myHandler.sendEmptyMessage(MSG_JUMP_TO_MAIN);
                        }
                    }else {
                        //显示广告，广告显示完毕后返回主界面
                        initSplashAd();
                    }

                }
                runTime++;
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Granted and refused both continue to delayInit: 3000 ms when the anti-addiction icon is
     * shown, otherwise 1500 ms.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissions() {
            if (Constants.isShowAntiIcon(StartActivity.this)) {
                delayInit(3000);
            }else {
                delayInit(1500);
            }
        }

        @Override
        public void forbitPermissions() {

            SPHelper.getPermissionRefuseTime();
            // Saving the refusal time lets CheckPermissions skip the request on later launches
            // until SPHelper allows it again.
            SPHelper.savePermissionRefuseTime();

            if (Constants.isShowAntiIcon(StartActivity.this)) {
                delayInit(3000);
            }else {
                delayInit(1500);
            }
        }
    };
    // 这个函数作用就是 获取权限完毕后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only while the activity is not finishing, so no callback starts
        // the flow on a closing screen.
        if (!isFinishing()) {
            PermissionsUtils permissionsUtils = PermissionsUtils.getInstance();
            permissionsUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

    }

    /**
     * Always false, so it never affects the immediate-popup decision in delayInit.
     */
    public boolean tw() {
        return false;
    }
}
