/*
 * Crops the photo shown on screen and hands the saved file on. cropView draws a View into a bitmap
 * on a computation thread, scales it with PredictUtils.scaleToDefault, cuts out its center and
 * saves it. The resulting path, or null on failure, goes to the CropCallback on the main thread.
 * The cropping flag blocks a second crop while one runs and is cleared in doFinally after success
 * or error. restoreState needs an attached view because it shows the source image. Subclasses
 * chosen by create implement onPhotoReady to send a finished path for prediction.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.BitmapUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictListView;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Single;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PhotoCropPresenter extends BasePresenter<MvpModel, PredictListView> {
    /**
     * Set true when cropView starts work and reset by resetCropping when the Single ends, whether
     * it succeeded or failed.
     */
    AtomicBoolean cropping = new AtomicBoolean(false);
    protected String birthMonth;
    private CropCallback callback;
    /**
     * Output path restored from saved state. While it is null or empty, every crop writes a new
     * uniquely named file in the crop cache directory.
     */
    private String path = null;
    FragmentActivity activity;

    /**
     * Type 2 gives ImageStartPredictor and type 1 gives ResultStartPredictor; any other value
     * returns null, so callers must pass 1 or 2.
     */
    public static PhotoCropPresenter create(int type, FragmentActivity activity) {
        if (type == 2)
            return new ImageStartPredictor(activity);
        if (type == 1)
            return new ResultStartPredictor(activity);
        return null;
    }

    public PhotoCropPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void restoreState(Bundle savedInstanceState) {
        // With no saved state nothing is restored, not even the birth month, and no source image
        // is shown.
        if (savedInstanceState != null) {
            String imgPath = savedInstanceState.getString("SRC_IMG_PATH");
            String path = savedInstanceState.getString("OUTPUT_PATH");
            // An empty OUTPUT_PATH leaves path unchanged, so cropView keeps generating its own
            // file names.
            if (!TextUtils.isEmpty(path))
                this.path = path;
            // The birth month is read from the launching intent, not from the bundle.
            birthMonth = activity.getIntent().getStringExtra("key_birth_month");
            getView().showSourceImage(imgPath);
        }
    }

    public void cropView(View view) {
        // Ignore requests while a crop is still running
        if (cropping.get())
            return;
        getView().showPredictProgress();
        cropping.set(true);
        addDisposable(Single.<String>create(
                (e) -> {
                    try {
                        Canvas canvas = new Canvas();
                        // A view with zero width or height makes createBitmap throw; the catch
                        // below turns that into onError.
                        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(screenshot);
                        view.draw(canvas);
                        Size scaledSize = PredictUtils.scaleToDefault(view.getWidth(), view.getHeight());
                        // The bitmap is scaled before the center crop, so the crop is taken from
                        // the scaled image.
                        screenshot = Bitmap.createScaledBitmap(screenshot, scaledSize.getWidth(), scaledSize.getHeight(), true);
                        Bitmap cropped = BitmapUtils.cropCenter(screenshot);
                        // A restored path is reused as-is. Only an empty one leads to a fresh name
                        // of the form pic_<uuid>_compress in the crop cache directory.
                        String path = this.path;
                        if (TextUtils.isEmpty(this.path)) {
                            path = FileUtils.joinPath(PredictUtils.getCropCacheDir(), "pic_" + UUID.randomUUID().toString() + "_compress");
                        }
                        // The bitmap is saved with a quality argument of 50. A false result is
                        // reported as an error, so no path is passed on for a file that was not
                        // written.
                        boolean ret = BitmapUtils.saveBitmap(cropped, path, 50);
                        if (ret)
                            e.onSuccess(path);
                        else
                            e.onError(new Exception("crop photo error"));
                    } catch (Throwable throwable) {
                        // Catching Throwable routes every failure inside the lambda, including
                        // OutOfMemoryError from large bitmaps, to onCropError.
                        e.onError(throwable);
                    }
                }
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(()->{resetCropping();})
                .subscribe((string)-> {this.notifyCropped(string);}, (throwable)-> {this.onCropError(throwable);})
        );
    }

    private void resetCropping() throws Exception {
        cropping.set(false);
    }

    private void notifyCropped(String path) throws Exception {
        // Without a callback a successful crop goes nowhere, and progress stays visible because it
        // is not hidden here.
        if (this.callback != null)
            this.callback.onCropped(path);
    }

    private void onCropError(Throwable throwable) throws Exception {
        // On failure progress is hidden and the generic failure text is shown. The callback still
        // fires, with null, so listeners must handle a null path.
        getView().hidePredictProgress();
        getView().showPredictError(App.getContext().getResources().getString(R.string.aging_failed));
        if (this.callback != null)
            this.callback.onCropped(null);
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    public abstract void onPhotoReady(String path);

    @Override
    protected MvpModel createModel() {
        // No model is needed; predictions are made by the request objects that subclasses build in
        // onPhotoReady.
        return null;
    }

    public interface CropCallback {
        void onCropped(String path);
    }
}
