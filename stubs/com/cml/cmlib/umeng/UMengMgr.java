// Stand-in for cmlib's UMeng analytics (com.cml.cmlib.umeng), which no registry serves: it reports nothing.
package com.cml.cmlib.umeng;

import android.app.Activity;

public class UMengMgr {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
