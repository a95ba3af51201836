// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves: the "ads removed for a while" flag.
package com.yadl.adlib.ads;

public class RemoveAdMgr {
    private static final RemoveAdMgr instance = new RemoveAdMgr();

    public boolean bRemoveAdInTime = false;

    public static RemoveAdMgr getInstance() {
        return instance;
    }
}
