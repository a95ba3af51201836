// Stand-in for cmlib's Baidu ad manager (com.cml.cmlib.bdad), which no registry serves: it loads no ad.
package com.cml.cmlib.bdad;

import android.app.Activity;

public class BdAdMgr {
    private static final BdAdMgr instance = new BdAdMgr();

    public static BdAdMgr getInstance() {
        return instance;
    }

    public void preLoadNativeCpu(Activity activity) {
    }
}
