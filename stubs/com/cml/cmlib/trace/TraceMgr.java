// Stand-in for cmlib's attribution service (com.cml.cmlib.trace), which no registry serves: it reports nothing,
// and the attribution is matched once setMatchStatus(1) was called.
package com.cml.cmlib.trace;

public class TraceMgr {
    private static final TraceMgr instance = new TraceMgr();

    private int matchStatus = 0;

    public static TraceMgr getInstance() {
        return instance;
    }

    public void addGetNeedToMsgQue() {
    }

    public void info() {
    }

    public void setMatchStatus(int status) {
        matchStatus = status;
    }

    public boolean isMatchAttribution() {
        return matchStatus == 1;
    }

    public void getDeviceMatchStatusInCountdown() {
    }

    public void uploadMonitorServer(int type, String event, String value, int num, String extra, int step, String msg) {
    }
}
