// Stand-in for the com.cs subscribe SDK's ClientParams: the buy channel name and id the SDK is given.
package com.cs.bd.subscribe.client;

public class ClientParams {

    private final String channelName;
    private final Integer channelId;

    public ClientParams(String channelName, Integer channelId) {
        this.channelName = channelName;
        this.channelId = channelId;
    }
}
