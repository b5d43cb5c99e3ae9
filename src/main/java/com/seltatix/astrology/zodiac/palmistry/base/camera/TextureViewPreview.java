/*
 * Creates a TextureView that fills its parent, adds it to the parent, and forwards the texture's
 * lifecycle to PreviewImpl. Each time a surface texture appears or is resized, the new size is
 * stored and the registered callback fires, which is when CameraView attaches the camera and
 * recomputes its parameters. When the texture is destroyed, the stored size drops to 0 x 0, and
 * isReady turns false once TextureView lets go of the texture.
 */
package com.seltatix.astrology.zodiac.palmistry.base.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.astrology.zodiac.palmistry.base.camera.base.PreviewImpl;

/**
 * Camera preview on a TextureView that fills its parent.
 */
class TextureViewPreview extends PreviewImpl {

    private final TextureView textureView;

    TextureViewPreview(Context context, ViewGroup parent) {
        // Added to the parent in the constructor, so CameraView gets this child as soon as it
        // builds its preview.
        textureView = new TextureView(context);
        textureView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(textureView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // A zero size lets chooseSize treat the view size as unknown; returning true lets
                // TextureView release the texture itself.
                setSize(0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    public boolean isReady() {
        return textureView.getSurfaceTexture() != null;
    }

    @Override
    public void setBufferSize(int width, int height) {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Before the texture exists the call is skipped, and the next onSurfaceChanged pass sets
        // the size again.
        if (texture != null) {
            texture.setDefaultBufferSize(width, height);
        }
    }
}
