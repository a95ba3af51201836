// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves.
package com.yadl.adlib.ads;

import com.yadl.adlib.ads.customInterface.AdType;

public interface ICountDownCallBack {
    void onTimerEnd();

    void onTimerEnd(AdType adType);
}
