/*
 * Answers device queries by string code from a context. A static dispatcher either reads the
 * screen's pixel size from the display metrics or reports the connection kind from
 * ConnectivityManager. The two network codes share the networkType field. The plain one reads once
 * and reuses it, while the forcing one rereads and overwrites it. Lookup holds a lookup's
 * parameters and passes values through result unchanged.
 */
package com.mob.tools.lookup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 设备信息查询：按代码回答
 */
public class DeviceInfo {
    private final Context context;
    /**
     * Null until a network code is first answered. After that, gneyp returns this value until
     * gneypfce overwrites it, so it can be stale after the connection changes.
     */
    private String networkType;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    abstract class Lookup {
        final Object[] params;

        Lookup(Object... params) {
            this.params = params;
        }

        abstract Object lookup(Object[] params);

        /**
         * Returns its argument as is; a subclass can override it to convert a value.
         */
        Object result(Object value) {
            return value;
        }
    }

    /**
     * gscsz: 屏幕尺寸（宽x高）；gneyp: 网络类型；gneypfce: 重新读取的网络类型
     */
    static Object answer(DeviceInfo owner, String code, Object[] params) {
        // A null code throws NullPointerException at this switch; an unknown code gives null.
        switch (code) {
            case "gscsz":
                DisplayMetrics metrics = owner.context.getResources().getDisplayMetrics();
                // Width first, then height; for example, 1080 by 1920 pixels gives "1080x1920".
                return metrics.widthPixels + "x" + metrics.heightPixels;
            case "gneyp":
                // Only the first ask reads the system; later asks return the kept value.
                if (owner.networkType == null) {
                    owner.networkType = owner.readNetworkType();
                }
                return owner.networkType;
            case "gneypfce":
                // Replacing the kept value means later plain asks also see this fresh read.
                owner.networkType = owner.readNetworkType();
                return owner.networkType;
            default:
                return null;
        }
    }

    private String readNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "none" before the type is looked
        // at.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only Wi-Fi and mobile have their own names; every other type maps to "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }
}
