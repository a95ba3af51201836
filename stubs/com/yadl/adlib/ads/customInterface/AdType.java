// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves: the ad kinds.
package com.yadl.adlib.ads.customInterface;

public enum AdType {
    AD_NATIVE,
    AD_INTERACTION,
    AD_FULLVIDEO,
    AD_REWARD;

    /** The ad kind for a code of the cloud config's auto_ads. */
    public static AdType ValueOf(int code) {
        return values()[code];
    }
}
