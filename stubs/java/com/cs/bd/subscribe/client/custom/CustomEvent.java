// Stand-in for the com.cs subscribe SDK's CustomEvent: the paywall's show / exit reporter for one
// style. The stand-in sends no statistics, so both calls do nothing.
package com.cs.bd.subscribe.client.custom;

import com.cs.bd.subscribe.client.param.SubscribeCallback;

import java.io.Serializable;

public class CustomEvent implements Serializable {

    public CustomEvent(int styleId) {
    }

    public void onShow(SubscribeCallback callback) {
    }

    public void onExit(SubscribeCallback callback, ExitStatus exitStatus) {
    }
}
