// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves.
package com.yadl.adlib.ads;

public interface SplashAdCustomListener {
    void onLoaded();

    void onNoAdError();

    void onAdDismiss();
}
