// Stand-in for the com.cs subscribe SDK's StartResult, handed to the finish listener of
// SubscribeSdk.startSubscribe. Status codes of the stand-in: 0 the page data was handed to the
// app's PageListener; 1 no style of the config file fits the request; -1 the config file is missing
// or is not valid JSON.
package com.cs.bd.subscribe.client.param;

public class StartResult {

    private final int statusCode;

    public StartResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
