// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves: the kinds of ad countdown.
package com.yadl.adlib.ads;

public class AdTimerEx {
    public enum TimerType {
        TIMER_TYPE,
        PROB_TYPE
    }
}
