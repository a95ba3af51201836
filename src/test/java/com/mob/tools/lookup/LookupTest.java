/*
 * Checks the device lookups under Robolectric. The screen answer must match the display metrics.
 * The network answers must show the caching: after the active network turns to Wi-Fi, the kept
 * answer stays "mobile" until the forcing lookup reads afresh, and then the plain lookup also
 * gives "wifi".
 */
package com.mob.tools.lookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    @Test
    public void lookupsAnswerFromTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo owner = new DeviceInfo(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, new StringLookupA(owner).lookup(new Object[0]));
        // Robolectric's default active network is a connected mobile one, so this first read keeps
        // "mobile".
        assertEquals("mobile", new StringLookupB(owner).lookup(new Object[0]));

        // Swaps in a connected Wi-Fi network, which the kept answer cannot see until a fresh read.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        assertEquals("the kept answer", "mobile", new StringLookupB(owner).lookup(new Object[0]));
        assertEquals("read afresh", "wifi", new StringLookupC(owner).lookup(new Object[0]));
        assertEquals("wifi", new StringLookupB(owner).lookup(new Object[0]));
    }
}
