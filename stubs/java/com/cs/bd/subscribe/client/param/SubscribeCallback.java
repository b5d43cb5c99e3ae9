// Stand-in for the com.cs subscribe SDK's SubscribeCallback: made by the app for a scene, asked by
// the SDK for the PageListener of the style it chose.
package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.client.custom.PageListener;

public abstract class SubscribeCallback {

    private final int scene;

    public SubscribeCallback(int scene) {
        this.scene = scene;
    }

    /** The scene the app made this callback for (read by the SDK when it picks a style). */
    public int getScene() {
        return scene;
    }

    public abstract PageListener createPageListener(int styleId);
}
