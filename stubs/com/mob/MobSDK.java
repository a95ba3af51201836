// Stand-in for MobTech's SDK (com.mob), which no registry serves: it reports nothing.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
    }
}
