/*
 * Gets a photo for prediction from the camera or the gallery and passes it on. capturePhoto saves
 * a scaled frame of the camera preview on a computation thread, then calls the subclass's
 * processImage with that path and the camera facing. openGallery and onActivityResult copy a
 * picked image into the crop cache and ask the view to open the crop screen. The view must be a
 * PredictDetailView: attachView casts to it, and later calls cast getView() back to it.
 * newInstance picks FacePredictPresenter for type 1 and ImagePredictPresenter for type 2.
 * birthMonth is shared with subclasses, which pass it into their requests.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.camera.CameraView;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.base.utils.BitmapUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.FaceReportRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictDetailView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictPageView;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public abstract class PhotoInputPresenter extends BasePresenter {
    /**
     * Read once in the constructor from the KEY_ACTION extra, defaulting to 1 when the intent
     * lacks it.
     */
    protected int action;
    protected String birthMonth;
    PredictPageView view;
    /**
     * Resolved when the presenter is created; capturePhoto writes its camera_<uuid>_compress files
     * here.
     */
    String cacheDir = PredictUtils.getCameraCacheDir();
    Activity activity;

    @Override
    public void attachView(BaseView baseView) {
        // The cast means attaching any view that is not a PredictDetailView throws
        // ClassCastException.
        attachView((PredictDetailView) baseView);
    }

    @Override
    protected MvpModel createModel() {
        // Returns the subclass's createPredictModel result, which is null unless a subclass
        // overrides it.
        return createPredictModel();
    }

    /**
     * Any type other than 1 or 2 returns null.
     */
    public static PhotoInputPresenter newInstance(int type, FragmentActivity activity) {
        if (type == 2)
            return new ImagePredictPresenter(activity);
        if (type == 1)
            return new FacePredictPresenter(activity);
        return null;
    }

    public PhotoInputPresenter(Activity activity) {
        this.activity = activity;
        action = activity.getIntent().getIntExtra("KEY_ACTION", 1);
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void attachView(PredictDetailView androidView) {
        super.attachView(androidView);
        // The view is also kept in a field typed as PredictPageView.
        this.view = androidView;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // The same request code is checked in onActivityResult; results that carry any other
            // code are ignored there.
            activity.startActivityForResult(intent, 0x573f);
        } else {
            // No picker app: fall back to a GET_CONTENT request
            intent = buildGetContentIntent();
            // When neither the pick intent nor the GET_CONTENT intent resolves, nothing is
            // launched and no message appears.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, 0x573f);
            }
        }
    }

    private Intent buildGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // EXTRA_LOCAL_ONLY limits the choice to content already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return intent;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (0x573f == requestCode) {
            // A cancelled pick, with no data or no Uri, returns without any message.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                return;
            }

            // Any failure while copying, including an unreadable Uri, shows the failure message.
            try {
                // Example: the picked image is copied to <cropCacheDir>/pic_<uuid>, and the crop
                // output path handed to the view is the same name with _compress appended.
                String srcPath = FileUtils.joinPath(PredictUtils.getCropCacheDir(), "pic_" + UUID.randomUUID().toString());
                String thumb = srcPath + "_compress";
                ContentResolver cr = activity.getContentResolver();
                InputStream inputStream = cr.openInputStream(selectedImage);
                File dir = new File(srcPath);
                // The parent directory is created before the copy is written into it.
                if (!dir.getParentFile().exists())
                    dir.getParentFile().mkdirs();
                // Only a successful copy opens the crop screen with the source and output paths. A
                // false return is turned into an IOException so it ends in the same error message
                // as a thrown failure.
                if (FileUtils.saveStream(srcPath, inputStream))
                    ((PredictDetailView) getView()).openCrop(srcPath, thumb);
                else
                    throw new IOException("copy failed: " + selectedImage);
            } catch (Throwable throwable) {
                ((PredictDetailView) getView()).showPredictError(App.getContext().getResources().getString(R.string.aging_failed));
            }
        }
    }

    public void capturePhoto(CameraView cameraView) {
        // The preview is paused before the frame is read, so the saved picture is the frame the
        // user saw at the tap.
        cameraView.pausePreview();
        String srcPath = FileUtils.joinPath(cacheDir, "camera_" + UUID.randomUUID());
        // Only the compressed path is written; srcPath serves just as its prefix.
        String compressPath = srcPath + "_compress";
        addDisposable(Single.<String>create(
                (e) -> {
                    // This cast expects the preview implementation's view to be a TextureView. If
                    // it is not, the exception thrown inside Single.create becomes onError and
                    // reaches onCaptureError.
                    TextureView textureView = (TextureView) cameraView.getPreviewImpl().getView();
                    Size scaledSize = PredictUtils.scaleToDefault(textureView.getWidth(), textureView.getHeight());
                    // getBitmap(width, height) copies the current preview frame at the size
                    // scaleToDefault computed, and it is saved with quality 50.
                    boolean ret = BitmapUtils.saveBitmap(textureView.getBitmap(scaledSize.getWidth(), scaledSize.getHeight()), compressPath, 50);
                    if (ret) {
                        e.onSuccess(compressPath);
                    } else
                        e.onError(new Exception("crop photo error"));
                }
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((string)-> {
                    // On the main thread, the path and the camera facing go to processImage.
                    onPhotoCaptured(cameraView, string);
                }, (throwable)-> {
                    onCaptureError(throwable);
                })
        );
    }

    private void onPhotoCaptured(CameraView cameraView, String compressPath) throws Exception {
        processImage(compressPath, cameraView.getFacing());
    }

    private void onCaptureError(Throwable throwable) throws Exception {
        ((PredictDetailView) getView()).dismissLoading();
    }

    public abstract void processImage(String path, int facing);

    /**
     * This returns null here. Subclasses override it so that createModel gets their source.
     */
    protected FaceReportRepository createPredictModel() {
        return null;
    }
}
