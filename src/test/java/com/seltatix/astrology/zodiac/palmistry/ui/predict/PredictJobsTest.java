/*
 * Runs both prediction types from PredictCameraActivity.launch through the month picker, a gallery
 * pick, the crop screen and the result screen. One test covers an unpaid user, who gets a blurred
 * local report, and another a subscriber, whose crop is uploaded to StandInServer, saved and
 * reopened from history. setUp grants permissions, registers a gallery activity so the pick intent
 * resolves, and starts each test with a fresh database. The helpers run in order: openCamera
 * returns a screen whose fragment is attached, galleryCropPredict feeds it a photo and returns the
 * result intent, and pollStarted skips started activities of other classes. Further tests cover
 * the server-down retry path, the transform's cache keys and the start-up cache sweep.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeTwoSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.CurvedBottomTransform;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Past-life (1) and future (2) predictions from PredictCameraActivity.launch: birth month, gallery
 * photo, crop, predictor, result screen; the stored reports, the history photos and the start-up
 * cache sweep. NATIVE graphics: the crop is a real snapshot of the photo the test draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PredictJobsTest {

    private Application app;
    /**
     * The birth months as the picker lists them; tests pick entries by index, so expected texts
     * follow the resource.
     */
    private String[] months;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        months = app.getResources().getStringArray(R.array.predict_birth_array);
        // Granted up front so permission checks in the camera flow pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A gallery app that answers ACTION_PICK image/*.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        TestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void unpaidUserGetsBlurredLocalReportOfEitherType() throws Exception {
        // The picker opens on the stored month; the user confirms it.
        app.getSharedPreferences("sp_predict", 0).edit().putString("birth_month", months[5]).commit();
        // One drawn face photo serves both rounds of the loop below.
        File photo = TestSupport.facePhoto("gallery_face.jpg");
        // A picked photo that can't be read: the failure message.
        PredictCameraActivity unread = openCamera(1);
        unread.fragment.mBtnGallery.performClick();
        // Answers the pick with a URI to a file that was never written, so reading the photo fails
        // and the failure dialog shows.
        shadowOf(unread).receiveResult(shadowOf(unread).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "gone.jpg"))));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.aging_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // Action 1 is the past-life type and 2 the future type; each round opens a fresh camera
        // screen.
        for (int action = 1; action <= 2; action++) {
            PredictCameraActivity camera = openCamera(action);
            // Waits for the screen's history check to finish before reading the button, which
            // stays invisible while no reports are stored.
            TestSupport.waitFor(() -> camera.checkDisposable.isDisposed());
            assertEquals(View.INVISIBLE, camera.mHistoryBtn.getVisibility());
            Intent intent = galleryCropPredict(camera, photo);
            PredictReport report = intent.getParcelableExtra("REPORT_DATA");
            // An unpaid report has no server image; the text comes from the chosen month.
            assertNull(report.getImage());
            assertEquals(months[5], report.getBirthMonth());

            Activity result = Robolectric.buildActivity(PredictResultActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, result.findViewById(R.id.blurry_layout).getVisibility());
            if (action == 1) {
                // Month index 5 selects the _5 text variants for each type.
                assertEquals(app.getString(R.string.report_preexistence_5), text(result, R.id.predict_result_desc_pxt_text));
            } else {
                assertEquals(app.getString(R.string.report_future_5_0_0), text(result, R.id.predict_result_desc_wealth_text));
                assertEquals(app.getString(R.string.report_future_5_0_1), text(result, R.id.predict_result_desc_health_text));
            }
            result.findViewById(R.id.aging_btn_to_subscribe).performClick();
            Intent paywall = nextStarted(SubscribeActivity.class);
            // The paywall's entrance tells the types apart: 3 for action 1, 4 for action 2.
            assertEquals(action == 1 ? 3 : 4, paywall.getIntExtra("entrance", 0));
        }
        // Local reports are not stored.
        assertEquals(0, TestSupport.onWorker(() -> new PredictTypeOneSource(app).loadReports().size()).intValue());
    }

    @Test
    public void subscriberGetsServerPictureSavedAndReusedFromHistory() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.subscribe();
        PredictCameraActivity camera = openCamera(1);
        Intent intent = galleryCropPredict(camera, TestSupport.facePhoto("gallery_face.jpg"));
        PredictReport report = intent.getParcelableExtra("REPORT_DATA");

        // The cropped photo went to the stand-in S3 and the gender change was made from it.
        byte[] cropped = Files.readAllBytes(new File(report.getLocalPath()).toPath());
        String body = server.getLastBody("/api/v1/face/gender");
        // Pulls the upload key out of the JSON body with a regex; the stored object under that key
        // must match the cropped file byte for byte.
        String key = body.replaceAll(".*\"key\":\"([^\"]+)\".*", "$1");
        assertArrayEquals(cropped, server.getObject("face-predict-images", key));
        String name = report.getImage().substring(report.getImage().lastIndexOf('/') + 1);
        // The image URL lies under the server's images path with the gender_F_ prefix, and the
        // server holds that file.
        assertTrue(report.getImage().startsWith(server.baseUrl() + "images/gender_F_"));
        assertNotNull(server.getImage(name));
        assertEquals(app.getString(R.string.report_preexistence_0), report.getPreexistence());

        Activity result = Robolectric.buildActivity(PredictResultActivity.class, intent).setup().get();
        // No blur for a subscriber, and the server picture ends up in the result image.
        assertNotEquals(View.VISIBLE, result.findViewById(R.id.blurry_layout).getVisibility());
        TestSupport.waitFor(() -> ((ImageView) result.findViewById(R.id.predict_result_img)).getDrawable() != null);

        // Saved in predict_report, and opened again from there (the home card's entry).
        TestSupport.waitFor(() -> TestSupport.onWorker(() -> new PredictTypeOneSource(app).loadReports()).size() == 1);
        PredictReport stored = TestSupport.onWorker(() -> new PredictTypeOneSource(app).loadReports()).get(0);
        assertEquals(report.getImage(), stored.getImage());
        assertEquals(report.getLocalPath(), stored.getLocalPath());
        // startFromMessage rebuilds the result screen from the stored report; it shows the stored
        // text with no blur.
        PredictResultActivity.startFromMessage(app, 1, stored);
        Activity again = Robolectric.buildActivity(PredictResultActivity.class, nextStarted(PredictResultActivity.class)).setup().get();
        assertEquals(stored.getPreexistence(), text(again, R.id.predict_result_desc_pxt_text));
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.blurry_layout).getVisibility());

        // The camera screen's history button lists the stored photo (not on the other type's
        // screen); picking it predicts again.
        PredictCameraActivity future = openCamera(2);
        TestSupport.waitFor(() -> future.checkDisposable.isDisposed());
        assertEquals(View.INVISIBLE, future.mHistoryBtn.getVisibility());
        PredictCameraActivity camera2 = openCamera(1);
        TestSupport.waitFor(() -> camera2.mHistoryBtn.getVisibility() == View.VISIBLE);
        camera2.mHistoryBtn.performClick();
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.predict_photo_recycler_view);
        // The popup's RecyclerView has no children until it is measured and laid out, and
        // getChildAt(0) needs one.
        layout(popup.getContentView());
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // Advancing the looper 600 ms lets the delayed pick start the result screen.
        advance(600);
        Intent reused = nextStarted(PredictResultActivity.class);
        PredictReport second = reused.getParcelableExtra("REPORT_DATA");
        // The repeat points at the same local file and server image as the stored report.
        assertEquals(stored.getLocalPath(), second.getLocalPath());
        assertEquals(stored.getImage(), second.getImage());
    }

    /** Its fit mode is part of the result's disk cache key. */
    @Test
    public void curvedHeaderCropsAndFitsUnderTheirOwnCacheKeys() throws Exception {
        MessageDigest cropped = MessageDigest.getInstance("SHA-256");
        MessageDigest fitted = MessageDigest.getInstance("SHA-256");
        // Each mode writes its key into its own digest; different digests mean cropped and fitted
        // results never share a disk cache entry.
        new CurvedBottomTransform(true).updateDiskCacheKey(cropped);
        new CurvedBottomTransform(false).updateDiskCacheKey(fitted);
        assertFalse(Arrays.equals(cropped.digest(), fitted.digest()));
    }

    @Test
    public void subscriberWithServerDownSeesErrorAndReturnsToCamera() throws Exception {
        TestSupport.subscribe();
        // Subscribed but with the server stopped, the result screen's retry of a local report
        // fails.
        StandInServer.stop();
        // The local report an unpaid user got, opened after subscribing: the result screen retries it.
        PredictReport report = new PredictReport();
        report.setPredictType(2);
        report.setLocalPath(TestSupport.facePhoto("gallery_face.jpg").getPath());
        // applyBirthMonth sets the month-dependent fields; months[3] must come back to the camera
        // screen on retry.
        PredictReport.applyBirthMonth(report, months[3]);
        ActivityController<PredictResultActivity> controller =
                Robolectric.buildActivity(PredictResultActivity.class, PredictResultActivity.createIntent(app, 2, report)).setup();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.aging_failed), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // A failed retry stores no type-2 report.
        assertEquals(0, TestSupport.onWorker(() -> new PredictTypeTwoSource(app).loadReports().size()).intValue());

        // Retry sends the user back to the camera with the same month and finishes the result
        // screen.
        dialog.findViewById(R.id.btn_retry).performClick();
        TestSupport.idle();
        Intent camera = nextStarted(PredictCameraActivity.class);
        assertEquals(months[3], camera.getStringExtra("KEY_BIRTH_MONTH"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void startupCleanupKeepsOnlyPhotosOfTheLatestReports() throws Exception {
        File crop = new File(PredictUtils.getCropCacheDir());
        File cameraDir = new File(PredictUtils.getCameraCacheDir());
        crop.mkdirs();
        cameraDir.mkdirs();
        // Six past-life reports: only the latest five count. Their crop sources (pic_<n>) are kept
        // with their cropped photos (pic_<n>_compress).
        for (int i = 0; i < 6; i++) {
            File src = touch(new File(crop, "pic_" + i));
            touch(new File(src.getPath() + "_compress"));
            // Report i points at pic_i_compress; report 0 is the oldest of the six, so both of its
            // files go.
            saveReport(1, src.getPath() + "_compress");
        }
        File cameraShot = touch(new File(cameraDir, "camera_x_compress"));
        // A type-2 report naming a camera shot keeps that shot.
        saveReport(2, cameraShot.getPath());
        // The orphans belong to no report, so the sweep must delete them.
        File orphanCrop = touch(new File(crop, "pic_orphan"));
        File orphanShot = touch(new File(cameraDir, "camera_orphan_compress"));
        // A cached entry that clearPredictPrefs must remove.
        app.getSharedPreferences("sp_predict_cache", 0).edit().putString("img_abc", "{}").commit();

        // What App.onCreate runs.
        PredictUtils.cleanCacheAsync();
        PredictUtils.clearPredictPrefs();
        // The sweep runs in the background; the orphan crop's deletion is the sign that it has
        // run.
        TestSupport.waitFor(() -> !orphanCrop.exists());

        assertFalse(orphanShot.exists());
        assertFalse(new File(crop, "pic_0").exists());
        assertFalse(new File(crop, "pic_0_compress").exists());
        for (int i = 1; i < 6; i++) {
            assertTrue(new File(crop, "pic_" + i).exists());
            assertTrue(new File(crop, "pic_" + i + "_compress").exists());
        }
        assertTrue(cameraShot.exists());
        assertTrue(app.getSharedPreferences("sp_predict_cache", 0).getAll().isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** PredictCameraActivity.launch as the home screen does it; the picker opens by itself and is confirmed. */
    private PredictCameraActivity openCamera(int action) {
        PredictCameraActivity.launch(app, action);
        PredictCameraActivity camera = Robolectric.buildActivity(PredictCameraActivity.class, nextStarted(PredictCameraActivity.class)).setup().get();
        // Advancing 900 ms lets the month picker appear before its confirm button is clicked, and
        // 1000 ms more lets the fragment attach.
        advance(900);
        camera.mTopFrame.findViewById(R.id.predict_birth_win_btn).performClick();
        advance(1000);
        assertNotNull(camera.fragment);
        return camera;
    }

    /** Gallery button, the gallery's answer to request 0x573f, the crop screen's button; returns the result screen's intent. */
    private Intent galleryCropPredict(PredictCameraActivity camera, File photo) {
        camera.fragment.mBtnGallery.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        // The request code ties the gallery's answer back to the gallery flow.
        assertEquals(0x573f, pick.requestCode);
        // Feeds the photo back as the gallery's answer, which starts the crop screen.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PredictCropActivity crop = Robolectric.buildActivity(PredictCropActivity.class, nextStarted(PredictCropActivity.class)).setup().get();
        ImageView photoView = crop.findViewById(R.id.aging_crop_img);
        // Crop is pressed only once the photo is drawn, so the crop snapshots real pixels.
        TestSupport.waitFor(() -> photoView.getDrawable() != null);
        long start = System.currentTimeMillis();
        crop.findViewById(R.id.btn_aging_crop).performClick();
        Intent[] result = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled.
        TestSupport.waitFor(() -> (result[0] = pollStarted(PredictResultActivity.class)) != null);
        // The predictors hold every result until 2 s after the request.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        return result[0];
    }

    /**
     * Blocks through TestSupport.waitFor until an activity of cls starts, dropping any others
     * started before it.
     */
    private Intent nextStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> (found[0] = pollStarted(cls)) != null);
        return found[0];
    }

    /** The next started activity of that class, skipping others; null when none yet. */
    private Intent pollStarted(Class<?> cls) {
        Intent i;
        // Each poll consumes the intent, so skipped ones are gone for later calls.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            // Implicit intents such as ACTION_PICK have no component and are skipped as well.
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward, running tasks posted with delays up to that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void layout(View v) {
        // An exact 320 by 150 px size, enough for the list to lay out its first row.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 150);
    }

    private void saveReport(int type, String localPath) {
        PredictReport report = new PredictReport();
        report.setPredictType(type);
        report.setLocalPath(localPath);
        // The insert runs on a worker thread through TestSupport.onWorker rather than on the test
        // thread.
        TestSupport.onWorker(() -> PredictDB.getInstance(app).getPredictDao().insert(report));
    }

    private static File touch(File f) throws Exception {
        // One byte, so the file exists and is non-empty.
        Files.write(f.toPath(), new byte[]{1});
        return f;
    }
}
