// Stand-in for cmlib's cloud config (com.cml.cmlib.cloudctl), which no registry serves: the auto-ad settings.
package com.cml.cmlib.cloudctl.dataobj;

public class NetWorkConfigObj {
    /** Which auto-ad plan runs: 0 to 4. */
    public int isNative;
    /** The codes of the ads (AdType.ValueOf) that plan 4 picks from. */
    public int[] auto_ads;
    /** Seconds between two ads of plan 4. */
    public int auto_cd;
    /** The weight of each of auto_ads. */
    public int[] auto_prob;
}
