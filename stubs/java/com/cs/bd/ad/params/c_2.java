// Stand-in for the com.cs ad SDK's params class (obfuscated name c_2): buy channel, install time,
// upgrade-user flag and channel id handed to the ad SDK.
package com.cs.bd.ad.params;

public class c_2 {

    private final String buyChannel;
    private final long installTime;
    private final boolean upgradeUser;
    private String channelId;

    public c_2(String buyChannel, long installTime, boolean upgradeUser) {
        this.buyChannel = buyChannel;
        this.installTime = installTime;
        this.upgradeUser = upgradeUser;
    }

    /** Sets the channel id (its decimal string). */
    public void a(String channelId) {
        this.channelId = channelId;
    }
}
