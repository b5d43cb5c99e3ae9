package com.seltatix.astrology.zodiac.palmistry.base.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.seltatix.astrology.zodiac.palmistry.base.camera.base.PreviewImpl;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview widget on android.hardware.Camera, drawn on a TextureView child. start() opens
 * the camera of the current facing (FACING_BACK 0, FACING_FRONT 1) and shows the preview; when the
 * device has no such camera or it can't be opened, start() leaves the view closed. Callbacks run
 * on the main thread.
 */
public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    /**
     * Camera events; override the ones needed.
     */
    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        /**
         * The JPEG bytes of a picture from takePicture().
         */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final PreviewImpl preview;
    private final List<Callback> callbacks = new ArrayList<>();
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private Camera camera;
    private int facing = FACING_BACK;
    private boolean showingPreview;
    private boolean takingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new TextureViewPreview(context, this);
        preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                if (camera != null) {
                    setUpPreview();
                    adjustCameraParameters();
                }
            }
        });
    }

    public PreviewImpl getPreviewImpl() {
        return preview;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Opens the camera and starts the preview (once the surface is ready). When it is already
     * open, only a paused preview starts again. Leaves the camera closed when it can't be opened.
     */
    public void start() {
        if (camera != null) {
            // Already open: a preview that pausePreview froze runs again.
            if (!showingPreview && !takingPicture) {
                startPreview();
            }
            return;
        }
        int cameraId = chooseCamera();
        if (cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            return;
        }
        if (preview.isReady()) {
            setUpPreview();
        }
        adjustCameraParameters();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    /**
     * Stops the preview and releases the camera.
     */
    public void stop() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        camera.release();
        camera = null;
        showingPreview = false;
        takingPicture = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    /**
     * Chooses the back (0) or front (1) camera; an open camera is reopened on the new side.
     */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    public int getFacing() {
        return facing;
    }

    /**
     * Freezes the preview on its last frame; the camera stays open.
     */
    public void pausePreview() {
        if (camera != null && showingPreview) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            showingPreview = false;
        }
    }

    /**
     * Takes a still picture; its JPEG bytes go to Callback.onPictureTaken, then the preview runs
     * again. Ignored when the preview isn't running or a picture is already being taken.
     */
    public void takePicture() {
        if (camera == null || !showingPreview || takingPicture) {
            return;
        }
        takingPicture = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    takingPicture = false;
                    for (Callback callback : new ArrayList<>(callbacks)) {
                        callback.onPictureTaken(CameraView.this, data);
                    }
                    if (camera == taken) {
                        startPreview();
                    }
                }
            });
        } catch (RuntimeException e) {
            takingPicture = false;
        }
    }

    private int chooseCamera() {
        int wanted = facing == FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == wanted) {
                return i;
            }
        }
        return -1;
    }

    private void setUpPreview() {
        try {
            if (showingPreview) {
                camera.stopPreview();
                showingPreview = false;
            }
            camera.setPreviewTexture(preview.getSurfaceTexture());
        } catch (IOException | RuntimeException e) {
            // The preview stays off; the next surface change tries again.
        }
    }

    private void startPreview() {
        if (camera == null || !preview.isReady()) {
            return;
        }
        try {
            camera.startPreview();
            showingPreview = true;
        } catch (RuntimeException e) {
            showingPreview = false;
        }
    }

    /**
     * Picks preview and picture sizes, orientation and focus for the open camera, then (re)starts
     * the preview.
     */
    private void adjustCameraParameters() {
        if (camera == null) {
            return;
        }
        int displayDegrees = getDisplayDegrees();
        boolean rotated = (calcDisplayOrientation(displayDegrees) % 180) != 0;
        try {
            if (showingPreview) {
                camera.stopPreview();
                showingPreview = false;
            }
            Camera.Parameters parameters = camera.getParameters();
            int viewWidth = rotated ? preview.getHeight() : preview.getWidth();
            int viewHeight = rotated ? preview.getWidth() : preview.getHeight();
            Size previewSize = chooseSize(parameters.getSupportedPreviewSizes(), viewWidth, viewHeight);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                preview.setBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Size pictureSize = chooseSize(parameters.getSupportedPictureSizes(),
                        previewSize.getWidth(), previewSize.getHeight());
                if (pictureSize != null) {
                    parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
                }
            }
            parameters.setRotation(calcPictureRotation(displayDegrees));
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(calcDisplayOrientation(displayDegrees));
        } catch (RuntimeException e) {
            // Keeps the camera's own parameters.
        }
        startPreview();
    }

    /**
     * The size whose aspect ratio is nearest to width:height, the largest among equals; the
     * largest size when width or height is unknown.
     */
    private static Size chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        double wanted = (width > 0 && height > 0) ? (double) Math.max(width, height) / Math.min(width, height) : 0;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            double diff = wanted > 0 ? Math.abs(ratio - wanted) : 0;
            if (best == null || diff < bestDiff - 0.01
                    || (Math.abs(diff - bestDiff) <= 0.01 && (long) size.width * size.height > (long) best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Size(best.width, best.height);
    }

    private int getDisplayDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotation of the preview for the display rotation (Camera.setDisplayOrientation).
     */
    private int calcDisplayOrientation(int displayDegrees) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + displayDegrees) % 360) % 360;
        }
        return (cameraInfo.orientation - displayDegrees + 360) % 360;
    }

    /**
     * Rotation of the JPEG for the device orientation (Camera.Parameters.setRotation).
     */
    private int calcPictureRotation(int displayDegrees) {
        int deviceOrientation = (360 - displayDegrees) % 360;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation - deviceOrientation + 360) % 360;
        }
        return (cameraInfo.orientation + deviceOrientation) % 360;
    }
}
