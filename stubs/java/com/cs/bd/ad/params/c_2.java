// Stand-in for the com.cs ad SDK's params class (obfuscated name c_2): buy channel, install time,
// upgrade-user flag and channel id handed to the ad SDK. No ads are served, so it keeps none of them.
package com.cs.bd.ad.params;

public class c_2 {

    public c_2(String buyChannel, long installTime, boolean upgradeUser) {
    }

    /** Sets the channel id (its decimal string). */
    public void a(String channelId) {
    }
}
