package com.seltatix.astrology.zodiac.palmistry.base.camera.base;

import android.graphics.SurfaceTexture;
import android.view.View;

/**
 * The view a camera preview is drawn on.
 */
public abstract class PreviewImpl {

    /**
     * Told when the surface becomes available or changes size.
     */
    public interface Callback {
        void onSurfaceChanged();
    }

    private Callback callback;
    private int width;
    private int height;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The preview view itself.
     */
    public abstract View getView();

    /**
     * The texture the camera draws into, or null while there is none.
     */
    public abstract SurfaceTexture getSurfaceTexture();

    /**
     * True while the surface can take frames.
     */
    public abstract boolean isReady();

    /**
     * Sets the size of the camera frames, in the preview's own orientation.
     */
    public abstract void setBufferSize(int width, int height);

    protected void dispatchSurfaceChanged() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
