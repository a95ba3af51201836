// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves.
package com.yadl.adlib.ads;

public interface NativeDemoListener {
    void onShow();

    void onLoadFail();

    void onLoaded();

    void onTimeEnd();

    void onClick();

    void onManualClose();
}
