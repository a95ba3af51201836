// Stand-in for cmlib's anti-addiction real-name service (com.cml.cmlib.antisys), which no registry serves:
// it shows nothing.
package com.cml.cmlib.antisys;

import android.app.Activity;

public class AntiSysMgr {
    private static final AntiSysMgr instance = new AntiSysMgr();

    public static AntiSysMgr getInstance() {
        return instance;
    }

    public void createAntiIcon(Activity activity) {
    }

    public void showGameTip(Activity activity) {
    }

    public void init(Activity activity, boolean force) {
    }
}
