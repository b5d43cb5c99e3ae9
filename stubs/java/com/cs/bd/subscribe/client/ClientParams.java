// Stand-in for the com.cs subscribe SDK's ClientParams: the buy channel name and id the SDK is given.
// The stand-in reports to no server, so it keeps neither.
package com.cs.bd.subscribe.client;

public class ClientParams {

    public ClientParams(String channelName, Integer channelId) {
    }
}
