package com.soltalia.data;

import android.content.Context;

import com.cml.cmlib.cloudctl.dataobj.NetWorkConfigObj;
import com.cml.cmlib.cloudctl.dataobj.NetWorkConfigSubObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 开关配置
 */
public class Constants {

    public static boolean showAd = true;//显示广告
    public static boolean showRealNameArr = false;//实名认证
    public static boolean control = false;//受控（审核）模式
    public static boolean openAd = true;//受控模式下是否打开广告
    public static boolean isShowHome = false;//显示首页（不显示banner）
    public static boolean alwaysShowPrivacy = true;//主界面一直显示隐私按钮
    public static boolean openDownloadApp = false;//下载推广
    public static boolean showPrivacy = true;//首次启动政策协议弹窗
    public static boolean openPer = true;//启动时申请权限
    public static boolean openLsPopupRightNow = false;//立即弹窗
    public static boolean twOpen = false;//台湾地区打开
    public static boolean showAntiIcon = false;//防沉迷图标

    /**
     * 云控配置，未加载时为null
     */
    public static NetWorkConfigObj netWorkConfigObj = null;

    public static boolean isShowAd(Context context) {
        return showAd;
    }

    public static boolean isTw() {
        return "TW".equals(Locale.getDefault().getCountry());
    }

    public static boolean isShowRealNameArr(Context context) {
        return showRealNameArr;
    }

    public static boolean isControl(Context context) {
        return control;
    }

    public static boolean isOpenAd() {
        return openAd;
    }

    public static boolean isAlwaysShowPrivacy(Context context) {
        return alwaysShowPrivacy;
    }

    public static boolean isOpenDownloadApp(Context context) {
        return openDownloadApp;
    }

    public static boolean isShowPrivacy(Context context) {
        return showPrivacy;
    }

    public static boolean isOpenPer() {
        return openPer;
    }

    public static boolean isOpenLsPopupRightNow(Context context) {
        return openLsPopupRightNow;
    }

    public static boolean isTwOpen() {
        return twOpen;
    }

    public static boolean isControlLoadSucc() {
        return netWorkConfigObj != null;
    }

    public static boolean isShowAntiIcon(Context context) {
        return showAntiIcon;
    }

    /**
     * 云控配置中推广的应用，未加载时为空
     */
    public static List<NetWorkConfigSubObj> getListNetWorkConfigSubObj() {
        return new ArrayList<>();
    }
}
