// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: it reports nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataSDK {
    public static void init(Context context, String appKey, String channel, String custom) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
