// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves.
package com.yadl.adlib.ads;

import com.yadl.adlib.ads.obj.CustomAdInfo;

public interface RewardVideoCustomListener {
    void onCusFail(String code);

    void onLoaded();

    void onPlayEnd();

    void onReward(CustomAdInfo info, String scene);
}
