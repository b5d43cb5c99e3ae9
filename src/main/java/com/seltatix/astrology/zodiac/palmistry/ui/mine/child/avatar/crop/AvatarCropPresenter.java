/*
 * Renders whatever the PhotoView currently shows into a bitmap, keeps the central square, halves
 * it, passes it through BitmapUtils.processBitmap and saves it at quality 50 to the avatar path.
 * The work runs in an RxJava Single on the computation scheduler, and the result is delivered on
 * the main thread to the view's success or failure callback. A processing flag makes cropView
 * return early while a crop is running; it is cleared when the Single finishes.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.BitmapUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class AvatarCropPresenter extends BasePresenter<BaseModel, AvatarCropContract
        .AvatarCropView> {

    /**
     * Fetched once at construction; if it is empty, every crop ends with the "无可用存储路径" error.
     */
    private String savePath;
    /**
     * True from the start of a crop until doFinally runs after success, error or disposal.
     */
    private AtomicBoolean processing;

    public AvatarCropPresenter() {
        //使用线程安全的boolean值
        processing = new AtomicBoolean(false);
        //获得保存拍完的路径
        savePath = AvatarDataManager.getAvatarPath();
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    /**
     * 加载原始照片
     */
    public void loadSourceImage(Bundle arg) {
        String path = arg.getString("key_img_source_path");
        // 加载照片
        getView().showImage(path);
    }

    public void cropView(final View sourceView) {

        // A tap that arrives while a crop is running is ignored, and the view keeps its loading
        // state from the first tap.
        if (processing.get()) {//正在处理中，直接return。
            return;
        }
        //否则就进行下去，上锁，开始干活
        processing.set(true);

        // The subscription is handed to addDisposable. doFinally clears the flag on success, error
        // and dispose alike, so a failed or cancelled crop does not block the next one.
        addDisposable(//将该订阅添加到监管中实现回收
                Single.create((SingleOnSubscribe<String>) emitter -> generateCrop(sourceView, emitter))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> releaseLock())
                        .subscribe(savePath -> onCropSaved(savePath), throwable -> onCropError(throwable))
        );
    }

    //从视图生成裁剪后的图片，写入保存路径
    private void generateCrop(View sourceView, SingleEmitter<String> emitter) throws Exception {
        LogUtils.log("AvatarCropPresenter", "---正在生成图片---");
        //判断储存路径
        if (TextUtils.isEmpty(savePath)) {
            emitter.onError(new Exception("无可用存储路径"));
        } else {
            try {
                //截取图像并完成转换
                // 1. 生成bitmap
                Canvas canvas = new Canvas();
                // The bitmap matches the view's size, so drawing the view captures the image as
                // currently zoomed and panned by the user.
                Bitmap sourceBitmap = Bitmap.createBitmap(sourceView.getWidth(), sourceView
                        .getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(sourceBitmap);
                sourceView.draw(canvas);

                // 2. 进行裁剪
                sourceBitmap = cropCenterSquare(sourceBitmap, sourceView.getWidth(), sourceView
                        .getHeight());

                // 3. 缩放Bitmap
                Bitmap newBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth
                        () / 2, sourceBitmap.getHeight() / 2, true);

                // 4. 处理后以质量50存储至目标路径
                Bitmap processedBitmap = BitmapUtils.processBitmap(newBitmap);
                // Quality 50 is passed to saveBitmap, and its boolean result decides below whether
                // the Single succeeds.
                boolean status = BitmapUtils.saveBitmap(processedBitmap, savePath, 50);

                // 5. 确定修改保存时间
                AvatarDataManager.saveModifiedTime(System.currentTimeMillis());
                if (status) {//向订阅者回调成功或失败
                    emitter.onSuccess(savePath);
                } else {
                    emitter.onError(new Exception("crop photo error"));
                }
            } catch (Throwable e) {
                // Throwable is caught, so errors thrown while drawing, cropping or saving also
                // reach onCropError.
                emitter.onError(e);
            }
        }
    }

    /**
     * Called from doFinally; it is the only place the flag is cleared.
     */
    private void releaseLock() throws Exception {
        processing.set(false);
    }

    private void onCropSaved(String savePath) throws Exception {
        LogUtils.log("AvatarCropPresenter", "生成裁剪后的图片成功:%s", savePath);
        getView().onCropSuccess(savePath);
    }

    /**
     * The throwable's message is passed on, and it may be null for exceptions created without one.
     */
    private void onCropError(Throwable e) throws Exception {
        LogUtils.log("AvatarCropPresenter", e, "生成裁剪后的图片失败：" + e.getMessage());
        getView().onCropFailed(e.getMessage());
    }

    // 截取位于中心的正方形区域
    private Bitmap cropCenterSquare(Bitmap source, int w, int h) {
        // newWH is the shorter side. For example, w=1080 and h=1920 give newWH=1080, x=540-540=0
        // and y=960-540=420, a 1080×1080 square that the caller then scales to 540×540.
        int x = 0, y = 0, newWH = w < h ? w : h;

        x = w / 2 - newWH / 2;
        y = h / 2 - newWH / 2;//x,y为截取正方形图像区域的左上角点坐标

        return Bitmap.createBitmap(source, x, y, newWH, newWH);//source:原图 x,y：截取正方形图像区域左上角点坐标
    }

}
