// Stand-in for the ad SDK (com.yadl.adlib), which no registry serves: what an ad was.
package com.yadl.adlib.ads.obj;

public class CustomAdInfo {
}
