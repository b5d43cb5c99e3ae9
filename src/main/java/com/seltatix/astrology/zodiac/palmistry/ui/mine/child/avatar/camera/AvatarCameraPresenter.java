/*
 * Turns the raw bytes of a camera capture into a saved avatar photo away from the main thread.
 * takePhoto wraps processPhoto in a Single that runs on the computation scheduler and delivers on
 * the main thread. processPhoto writes the bytes to the pre-crop path and decodes them within the
 * view's preview size. It then rotates the image by the degree read from the file, mirrors
 * front-camera shots, rescales to the size from PredictUtils.scaleToDefault and overwrites the
 * same file. The path or the error goes back to the view through onPhotoSaved or onPhotoFailed,
 * and the subscription is registered with addDisposable.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.seltatix.astrology.zodiac.palmistry.base.camera.CameraView;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.BitmapUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AvatarCameraPresenter extends BasePresenter {

    /**
     * 图片路径
     */
    private String mImagePath = AvatarDataManager.getBeforeCropPath();

    protected AvatarCameraContract.PhotoModel createPhotoModel() {
        // There is no contract model, so createModel returns null.
        return null;
    }

    @Override
    protected MvpModel createModel() {
        return createPhotoModel();
    }

    /**
     * 在后台线程处理拍摄的照片，完成后在主线程通知界面
     *
     * @param data   拍摄的图片数据
     * @param facing 拍照的摄像头的面向，前置还是后置，后置不处理，前置进行左右翻转处理
     */
    public String takePhoto(final byte[] data, final int facing) {
        // An emitter.onError inside processPhoto, or an exception it throws, ends in
        // notifyPhotoFailed. The view is cast again on the main thread for the callback.
        addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> processPhoto(data, facing, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> notifyPhotoSaved(path), error -> notifyPhotoFailed(error)));

        // Always returns null; the result reaches the view only through its callbacks.
        return null;
    }

    /**
     * 处理照片
     */
    private void processPhoto(byte[] data, final int facing, SingleEmitter emitter) throws Exception {
        LogUtils.log("AvatarCameraPresenter", "---正在生成图片---");
        // A failed write ends here with an error, before any decoding.
        if (!FileUtils.writeFile(mImagePath, data)) {
            emitter.onError(new Exception("照片存储失败"));
        } else {
            // The preview's height and width, passed in that order, bound the decode; the view
            // reports 0 for both once its camera view is gone.
            Bitmap bmp = BitmapUtils.decodeBitmap(mImagePath,
                    ((AvatarCameraContract.PhotoViewContract) getView()).getCameraHeight(),
                    ((AvatarCameraContract.PhotoViewContract) getView()).getCameraWidth());
            if (bmp == null) {
                emitter.onError(new RuntimeException("decodeBitmapFail"));
                return;
            }

            // 获取旋转之后的图片
            int degree = BitmapUtils.readPictureDegree(mImagePath);
            // Rotation runs only for a non-zero degree, so an upright photo keeps the decoded
            // bitmap.
            if (degree != 0) {
                bmp = BitmapUtils.rotateBitmap(bmp, degree);
            }
            // Null here can only come from rotateBitmap.
            if (bmp == null) {
                emitter.onError(new RuntimeException("rotateBitmapFail"));
                return;
            }

            // 判断是否是前置摄像头，如果是，需要左右翻转图片
            if (facing == CameraView.FACING_FRONT) {
                // Scaling x by -1 mirrors the image left to right; back-camera shots are not
                // mirrored.
                bmp = BitmapUtils.scaleBitmap(bmp, -1.0F, 1.0F);
                if (bmp == null) {
                    emitter.onError(new RuntimeException("turnBitmapFail"));
                    return;
                }
            }

            // scaleBitmap below stretches each axis on its own to this target size, so the aspect
            // ratio changes when scaleToDefault's ratios differ.
            Size size = PredictUtils.scaleToDefault(bmp.getWidth(), bmp.getHeight());
            Bitmap scaledBmp = scaleBitmap(bmp, size.getWidth(), size.getHeight());

            //  将处理之后的图片保存到之前的临时文件中
            if (BitmapUtils.saveBitmap(scaledBmp, mImagePath, 50)) {
                // saveBitmap gets a quality of 50, and on success the same path that held the raw
                // bytes is emitted.
                emitter.onSuccess(mImagePath);
            } else {
                emitter.onError(new RuntimeException("save photo fail"));
            }
        }
    }

    /**
     * 生成图片成功，通知回调
     *
     * @param path 图片路径
     */
    private void notifyPhotoSaved(String path) throws Exception {
        LogUtils.log("AvatarCameraPresenter", "生成拍摄图片成功:%s", path);
        ((AvatarCameraContract.PhotoViewContract) getView()).onPhotoSaved(path);
    }

    /**
     * 生成图片失败，通知回调
     *
     * @param throwable 失败原因
     */
    private void notifyPhotoFailed(Throwable throwable) throws Exception {
        // Only the message reaches the view, and the fragment does not display it.
        LogUtils.error("AvatarCameraPresenter", throwable, "生成拍摄图片失败：" + throwable.getMessage());
        ((AvatarCameraContract.PhotoViewContract) getView()).onPhotoFailed(throwable.getMessage());
    }

    /**
     * 缩放图片
     */
    private Bitmap scaleBitmap(Bitmap src, int desWidth, int desHeight) {
        if (src == null) {
            return null;
        }
        final int height = src.getHeight();
        final int width = src.getWidth();
        Matrix matrix = new Matrix();
        // For example, a 1000x2000 source with a 500x1000 target gives sx = sy = 0.5, while a
        // 1000x1000 target gives sx = 1 and sy = 0.5, which squashes the height.
        float sx = (float) desWidth / width;
        float sy = (float) desHeight / height;
        matrix.postScale(sx, sy);
        Bitmap des = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        // The source bitmap is recycled, so callers must not use it after this call. At scale 1
        // createBitmap hands back the source itself, which is then kept.
        if (des != src && !src.isRecycled()) {
            src.recycle();
        }
        return des;
    }
}
