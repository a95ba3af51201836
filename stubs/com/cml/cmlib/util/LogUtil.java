// Working replacement for cmlib's log helper (com.cml.cmlib.util), which no registry serves: to android.util.Log.
package com.cml.cmlib.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
