// Stand-in for the com.cs subscribe SDK's SubscribeCallback: made by the app for a scene (the
// stand-in's one config has no scenes, so it ignores it), asked by the SDK for the PageListener of
// the style it chose.
package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.client.custom.PageListener;

public abstract class SubscribeCallback {

    public SubscribeCallback(int scene) {
    }

    public abstract PageListener createPageListener(int styleId);
}
