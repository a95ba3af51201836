// Working replacement for the channel helper (com.bypass.utils), which no registry serves:
// the channel named in the manifest's meta-data.
package com.bypass.utils;

import android.content.Context;

import com.cml.cmlib.util.Utils;

public class ChannelMgr {
    public static String getSubPkgChannel(Context context) {
        return Utils.getAppMeta(context, "CHANNEL");
    }
}
