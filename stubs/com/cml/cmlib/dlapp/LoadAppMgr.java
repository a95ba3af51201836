// Stand-in for cmlib's app-download promotion (com.cml.cmlib.dlapp), which no registry serves: it promotes nothing.
package com.cml.cmlib.dlapp;

import android.app.Activity;

import com.cml.cmlib.cloudctl.dataobj.NetWorkConfigSubObj;

import java.util.List;

public class LoadAppMgr {
    private static final LoadAppMgr instance = new LoadAppMgr();

    public static LoadAppMgr getInstance() {
        return instance;
    }

    public void init(Activity activity, List<NetWorkConfigSubObj> apps, boolean show, int delayMills, String channel) {
    }
}
