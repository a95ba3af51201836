// Stand-in for the pop-up SDK (com.ylsdk.start), which no registry serves: it keeps the flags it is given,
// and its update pop-up shows nothing and closes after its delay.
package com.ylsdk.start;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SDKHelper {
    private static final String TAG = "SDKHelper";

    private static boolean agree = false;
    private static boolean enablePopForever = false;

    public interface ISystemUpdateToolCallBack {
        void onClose();

        void onUpdate();
    }

    public static void setAgree(boolean value) {
        agree = value;
        Log.d(TAG, "setAgree " + agree);
    }

    public static void setEnablePopForever(boolean value) {
        enablePopForever = value;
        Log.d(TAG, "setEnablePopForever " + enablePopForever);
    }

    public static boolean isFilterSys() {
        return false;
    }

    public static boolean isSubExist() {
        return false;
    }

    public static void checkAExist(Activity activity) {
    }

    public static void showSystemUpdateDialogF(Activity activity, long delayMills) {
    }

    public static void showSystemUpdateDialog(Activity activity, boolean cancelable, boolean force, long delayMills,
                                              final ISystemUpdateToolCallBack callBack) {
        Log.d(TAG, "showSystemUpdateDialog");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.onClose();
            }
        }, delayMills);
    }
}
