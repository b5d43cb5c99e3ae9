/*
 * Drives the two camera flows end to end. One takes the avatar from the Mine tab through
 * AvatarActivity's crop to the saved avatar file. The other takes the prediction photo from
 * PredictCameraActivity to the intent that starts PredictResultActivity. setUp grants the
 * permissions and registers one back camera. A test hands the CameraView a surface with
 * giveSurface, presses the shutter and polls with TestSupport.waitFor. tearDown clears the camera
 * info and the purchases kept across tests.
 */
package com.seltatix.astrology.zodiac.palmistry.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.graphics.drawable.TransitionDrawable;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.MineJobsTest;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Photos from the device camera through CameraView: the avatar (Mine tab, take photo, crop) and the
 * prediction photo (PredictCameraActivity's shutter). Robolectric has no camera hardware: the test
 * gives the TextureView its surface as the hardware renderer would, and JpegCamera hands
 * takePicture a real JPEG (ShadowCamera hands it an empty array).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraJobsTest.JpegCamera.class)
public class CameraJobsTest {

    /** ShadowCamera whose takePicture delivers JPEG bytes to the jpeg callback, as a device does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow, not the test; it must be set before the
         * shutter is pressed.
         */
        static byte[] jpeg;
        /**
         * The Camera behind this shadow, passed back to the callback as a device would pass it.
         */
        @RealObject
        private Camera self;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpegCallback) {
            // Only the jpeg callback is called; the shutter and raw callbacks are skipped.
            jpegCallback.onPictureTaken(jpeg, self);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens can open the camera and files without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera with a sensor orientation of 90 degrees, registered as camera id 0.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        // ShadowCamera keeps camera info statically, so it is cleared to keep one test's camera
        // from reaching the next.
        ShadowCamera.clearCameraInfo();
        TestSupport.reset();
    }

    /** What the hardware renderer does for an attached TextureView: a surface, then onSurfaceTextureAvailable. */
    private static void giveSurface(CameraView cameraView) {
        // The cast assumes CameraView's preview is a TextureView.
        TextureView view = (TextureView) cameraView.getPreviewImpl().getView();
        view.setSurfaceTexture(new SurfaceTexture(false));
        // Robolectric never calls onSurfaceTextureAvailable itself, so the test calls it with the
        // view's current size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedAndSaved() throws Exception {
        // At most 600 px wide, so the photo already has the size it is scaled to.
        Bitmap picture = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        // The red 480 x 360 bitmap is encoded as JPEG at quality 90, and these bytes are what the
        // shutter delivers.
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        JpegCamera.jpeg = out.toByteArray();

        MainActivity main = MineJobsTest.openMineTab();
        MineJobsTest.later(600);
        main.findViewById(R.id.mine_iv_avatar).performClick();
        MineJobsTest.later(200);
        // Tapping the avatar shows a popup that holds the take-photo choice.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.mine_ll_take_photo).performClick();
        TestSupport.idle();
        // Robolectric only records the start for a result, so AvatarActivity is built below from
        // the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, request.intent.getExtras().getInt("KEY_ACTION"));

        AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, request.intent).setup().get();
        CameraView cameraView = avatar.findViewById(R.id.avatar_camera_view);
        // The camera is already open when setup ends, before any surface exists.
        assertTrue(cameraView.isCameraOpened());
        giveSurface(cameraView);
        MineJobsTest.later(600);
        avatar.findViewById(R.id.avatar_take_photo).performClick();
        // The crop image view only exists after the picture is taken, so the test polls for its
        // id.
        TestSupport.waitFor(() -> avatar.findViewById(R.id.avatar_crop_img) != null);
        ImageView photo = avatar.findViewById(R.id.avatar_crop_img);
        TestSupport.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
        // By the time the picture is shown for cropping, the camera has been closed.
        assertFalse(cameraView.isCameraOpened());
        MineJobsTest.drawFrame(photo); // the screen draws the loaded picture, which starts its fade-in
        MineJobsTest.later(600);
        avatar.findViewById(R.id.btn_avatar_crop).performClick();
        TestSupport.waitFor(avatar::isFinishing);
        // The screen finishes with result code 110, and the cropped picture is written to
        // getAvatarPath.
        assertEquals(110, shadowOf(avatar).getResultCode());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(AvatarDataManager.getAvatarPath()));
        // Checking the centre pixel shows that the red photo was saved, not a blank frame.
        assertTrue(isRed(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void predictionPhotoFromTheCameraGivesTheBlurredLocalReport() throws Exception {
        // Opened with action 2 and no subscription.
        PredictCameraActivity camera = openPredictCamera(2);
        CameraView cameraView = camera.findViewById(R.id.camera_view);
        assertTrue(cameraView.isCameraOpened());
        giveSurface(cameraView);

        camera.findViewById(R.id.aging_take_photo).performClick();
        // A one-element array lets the lambda keep the matching intent, because a lambda can
        // capture only effectively final locals.
        Intent[] result = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll takes one recorded start and skips any that is not PredictResultActivity.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && PredictResultActivity.class.getName().equals(i.getComponent().getClassName())) {
                result[0] = i;
            }
            return result[0] != null;
        });
        PredictReport report = result[0].getParcelableExtra("REPORT_DATA");
        // There is no server image; the report carries only the local path of the saved frame.
        assertNull(report.getImage());
        // The saved frame is blank: Robolectric's TextureView draws no camera frames (ShadowTextureView).
        File frame = new File(report.getLocalPath());
        assertTrue(frame.getName().startsWith("camera_") && frame.length() > 0);
        Activity shown = Robolectric.buildActivity(PredictResultActivity.class, result[0]).setup().get();
        // The blurred layout is shown, since no subscription is held at this point.
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.blurry_layout).getVisibility());

        // A subscriber's photo with the server down: the error, then the preview runs again.
        TestSupport.subscribe();
        // With the server stopped, the subscriber's photo request cannot reach a backend.
        StandInServer.stop();
        try {
            PredictCameraActivity again = openPredictCamera(1);
            CameraView preview = again.findViewById(R.id.camera_view);
            giveSurface(preview);
            again.findViewById(R.id.aging_take_photo).performClick();
            // The error shows up as the latest dialog, and the test waits until it is showing.
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // CameraView's private camera field is read by reflection to check that the preview is
            // running again after the error.
            Field opened = CameraView.class.getDeclaredField("camera");
            opened.setAccessible(true);
            assertTrue(shadowOf((Camera) opened.get(preview)).isPreviewing());
        } finally {
            // Restarting the server in finally keeps the backend up for later tests, even when an
            // assertion above fails.
            TestSupport.server();
        }
    }

    /** The prediction camera screen as the home tiles open it, with the birth month confirmed. */
    private PredictCameraActivity openPredictCamera(int action) {
        // launch only records the start intent; the activity is then built from that intent.
        PredictCameraActivity.launch(app, action);
        PredictCameraActivity camera = Robolectric.buildActivity(PredictCameraActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MineJobsTest.later(900);
        // Confirms the birth month so the camera screen is ready for the shutter.
        camera.findViewById(R.id.predict_birth_win_btn).performClick();
        MineJobsTest.later(1000);
        return camera;
    }

    /** Red after the JPEG round trips. */
    private static boolean isRed(int pixel) {
        // Uses thresholds instead of exact equality, because JPEG encoding shifts the colour
        // values slightly.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }
}
