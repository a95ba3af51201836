// Stand-in for cmlib's billing and VIP service (com.cml.cmlib.pay), which no registry serves: nothing is paid,
// so the VIP is always expired.
package com.cml.cmlib.pay;

import android.content.Context;

public class PayMgr {
    private static final PayMgr instance = new PayMgr();

    public static PayMgr getInstance() {
        return instance;
    }

    public void setUserAgreementUrl(String url) {
    }

    public void init(Context context, int payType, String channel) {
    }

    /** No VIP was bought: no expiry date. */
    public long getExpireDate() {
        return 0;
    }

    public boolean isVipExpire(Context context) {
        return true;
    }
}
