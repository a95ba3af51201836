// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves.
package com.yadl.adlib.ads;

import com.yadl.adlib.ads.obj.CustomAdInfo;

public interface InterstitialListener {
    void onShow(CustomAdInfo info);

    void onLoadFail();

    void onLoaded();

    void onClose();
}
