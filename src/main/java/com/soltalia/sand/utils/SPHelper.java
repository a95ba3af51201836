package com.soltalia.sand.utils;

import com.cml.cmlib.util.SPUtils;
import com.soltalia.sand.App;

public class SPHelper {

    private static final String SP_PERMISSION_REFUSE_TIME = "SP_PERMISSION_REFUSE_TIME";
    //拒绝权限后48小时内不再申请
    private static final long PERMISSION_REQUEST_INTERVAL = 48 * 60 * 60 * 1000L;

    /**
     * 上次拒绝权限的时间，从未拒绝时为-1
     */
    public static long getPermissionRefuseTime() {
        return (long) SPUtils.get(App.getInstance(), SP_PERMISSION_REFUSE_TIME, -1L);
    }

    public static void savePermissionRefuseTime() {
        SPUtils.put(App.getInstance(), SP_PERMISSION_REFUSE_TIME, System.currentTimeMillis());
    }

    public static boolean isCanRequestPermissionForTime() {
        return System.currentTimeMillis() - getPermissionRefuseTime() >= PERMISSION_REQUEST_INTERVAL;
    }
}
