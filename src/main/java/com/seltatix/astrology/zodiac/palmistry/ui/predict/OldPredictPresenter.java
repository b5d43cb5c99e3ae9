/*
 * Requests a face generated at age 60 from a local photo. loadPrediction checks the file, then
 * uploads it and chains face detection and face generation on the io scheduler; when
 * App.initRefWatcher().getSubscription().isSubscribed() is false, it waits and delivers a null
 * report instead. Either way nothing arrives before two seconds after the load began. Outcomes
 * pass through BasePresenter.onSuccess and onError to the adapter from setListener, which builds
 * and saves a PredictReport. birthday, imagePath and mode must be set first, and
 * buildDetectRequest stores imageInfo that buildGenerateRequest later copies into the request.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.text.TextUtils;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;
import com.seltatix.astrology.zodiac.palmistry.base.utils.BitmapUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.faceapi.upload.ImageKeyGenerator;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.OldReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.FaceDetectException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.FaceGenerateException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.UploadException;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.FaceReportRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeTwoSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

public class OldPredictPresenter extends BasePresenter<OldReportDTO> {
    /**
     * Forwarded to uploadImage as is.
     */
    int mode;
    /**
     * Looked up in predict_birth_array; its index may become the saved birth.
     */
    String birthday;
    /**
     * Source for reloads in release and for the report's local path and avatar.
     */
    String imagePath;
    /**
     * Shared between chain steps: set after the upload, read when the generate request is built.
     */
    S3ImageInfo imageInfo;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns false only when the synchronous setup (key, etag, image size) throws. That exception
     * is handed to errorConsumer immediately, and any failure inside errorConsumer is swallowed.
     * delayTime is a deadline in epoch milliseconds.
     */
    private boolean uploadAndPredict(String imagePath, int age, Long delayTime, Consumer<OldReportDTO> consumer, Consumer<Throwable> errorConsumer) {
        try {
            File file = new File(imagePath);
            String key = ImageKeyGenerator.generate();
            String eTag = FileUtils.getEtag(file);
            Size imageSize = BitmapUtils.getImageSize(imagePath);
            S3ImageInfo imageInfo = new S3ImageInfo();
            imageInfo.setImage_width(imageSize.getWidth());
            imageInfo.setImage_height(imageSize.getHeight());
            imageInfo.setKey(key);
            imageInfo.setEtag(eTag);
            // The steps run in order, each after the previous Single succeeds, which ensures
            // imageInfo is assigned before buildGenerateRequest copies it; the first failure ends
            // the chain at notifyError.
            Single<OldReportDTO> reportSingle = getApi().uploadImage(key, file, imageInfo, mode)
                    .map(s3ImageInfo -> buildDetectRequest(age, s3ImageInfo))
                    .flatMap(this::detectFace)
                    .map(faceInfo -> buildGenerateRequest(age, faceInfo))
                    .flatMap(this::generateFace);
            // Holds an early report until the deadline: with deadline 5000, a report at 4200 waits
            // 800 ms and a report at 5100 passes on at once.
            if (delayTime != null) {
                reportSingle = reportSingle.flatMap((Function<OldReportDTO, SingleSource<OldReportDTO>>) oldReportDTO -> delayReport(delayTime, oldReportDTO));
            }
            // Stored in subscription so release and dispose can cancel it; callbacks run on the
            // main thread.
            subscription = reportSingle.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(oldReportDTO -> notifySuccess(age, consumer, oldReportDTO), e -> notifyError(age, errorConsumer, e));
            return true;
        } catch (Exception e) {
            if (errorConsumer != null) {
                try {
                    errorConsumer.accept(e);
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    private FaceDetectReq buildDetectRequest(int age, S3ImageInfo imageInfo) throws Exception {
        // Stores the upload result for the later generate request.
        this.imageInfo = imageInfo;
        return new FaceDetectReq(new Device(), imageInfo);
    }

    private SingleSource<FaceInfo> detectFace(FaceDetectReq detectReq) throws Exception {
        return getApi().detectFace(detectReq).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private FaceGenerateReq buildGenerateRequest(int age, FaceInfo faceInfo) throws Exception {
        FaceGenerateReq request = new FaceGenerateReq();
        // The only call, in loadPrediction, passes 60.
        request.setAge(age);
        request.readFromFaceInfo(faceInfo);
        request.setImage(imageInfo);
        request.setDevice(new Device());
        return request;
    }

    private SingleSource<OldReportDTO> generateFace(FaceGenerateReq request) throws Exception {
        return getApi().generateOldReport(request).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private SingleSource<OldReportDTO> delayReport(Long delayTime, OldReportDTO reportDTO) throws Exception {
        return delayResult(delayTime, reportDTO);
    }

    /**
     * A consumer exception is logged here and not rethrown, so it cannot turn a success into an
     * error.
     */
    private static void notifySuccess(int age, Consumer<OldReportDTO> consumer, OldReportDTO oldReportDTO) throws Exception {
        if (consumer != null) {
            try {
                consumer.accept(oldReportDTO);
            } catch (Exception e) {
                LogUtils.error("predict", e, "发生错误");
            }
        }
    }

    private static void notifyError(int age, Consumer<Throwable> errorConsumer, Throwable e) throws Exception {
        // Only throwables that are not upload, detection or generation failures are counted
        // through PredictStatisticFactory.create(2).
        if (!(e instanceof UploadException) && !(e instanceof FaceDetectException) && !(e instanceof FaceGenerateException)) {
            PredictStatisticFactory.create(2).logResult(10);
        }
        if (errorConsumer != null) {
            errorConsumer.accept(e);
        }
    }

    /**
     * A fresh repository per call.
     */
    private FaceReportRepository getApi() {
        return new PredictTypeTwoSource(App.getContext());
    }

    <T> Single<T> delayResult(final long delayTime, final T t) {
        // Emits t after max(delayTime - now, 0) ms on RxJava's default computation scheduler; a
        // past deadline emits without waiting.
        return Single.just(t)
                .delay(Math.max(delayTime - System.currentTimeMillis(), 0), TimeUnit.MILLISECONDS)
                .map(n -> t);
    }

    private void loadDelayed(long delayTime, String imagePath) {
        // Sends onStart so the listener sees the same start signal as on the upload path.
        notifyStart();
        // After the deadline finishEmpty delivers null, which the adapter turns into a placeholder
        // report; the server is not contacted.
        subscription = this.<String>delayResult(delayTime, imagePath)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> finishEmpty(s), e -> failDelayed(e));
    }
    private void finishEmpty(String imagePath) throws Exception {
        deliverReport(null);
    }
    private void failDelayed(Throwable e) throws Exception {
        onError(e);
    }
    void loadPrediction(String imagePath) {
        // A missing or empty path reports FileNotFoundException immediately, without onStart.
        if (!TextUtils.isEmpty(imagePath) && FileUtils.exists(imagePath)) {
            // Both branches share this deadline, e.g. a call at 10000 ms gives 12000 ms.
            long delayTime = System.currentTimeMillis() + 2000;
            if (App.initRefWatcher().getSubscription().isSubscribed()) {
                notifyStart();
                // The age for the generated face is fixed at 60 here.
                uploadAndPredict(imagePath, 60, delayTime, this::deliverReport, this::deliverError);
            } else {
                loadDelayed(delayTime, imagePath);
            }
        } else {
            onError(new FileNotFoundException());
        }
    }

    private void deliverReport(OldReportDTO oldReportDTO) throws Exception {
        onSuccess(oldReportDTO);
    }

    private void deliverError(Throwable throwable) throws Exception {
        onError(throwable);
    }

    @Override
    protected void release(boolean byServer) {
        // After super disposes the current chain and sets loaded, a new load starts from the
        // stored imagePath.
        super.release(byServer);
        loadPrediction(imagePath);
    }

    /**
     * 给监听接口的注入
     */
    public void setListener(final Callback<PredictReport> listener) {
        // Adapts the Callback<PredictReport> listener; saving and avatar work still happen when
        // listener is null.
        setCallback(new Callback<OldReportDTO>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(OldReportDTO oldReportDTO) {
                if (oldReportDTO != null) {
                    // Fills the saved birth only while it is still -1.
                    if (BirthUtils.getBirth() == -1) {
                        BirthUtils.saveBirth(PredictUtils.indexOfBirthday(birthday));
                    }
                    PredictReport report = new PredictReport(oldReportDTO);
                    report.setLocalPath(imagePath);
                    PredictReport.applyBirthMonth(report, birthday);
                    // Persisted before listener.onSuccess is called.
                    getApi().savePredictReport(report);
                    if (!AvatarDataManager.hasAvatar()) {
                        AvatarDataManager.saveAvatarAsync(imagePath);
                    }

                    if (listener != null) {
                        listener.onSuccess(report);
                    }

                } else {
                    // The null-report branch builds an unsaved placeholder of type 2, and only
                    // when a listener exists.
                    if (listener != null) {
                        PredictReport report = new PredictReport();
                        report.setLocalPath(imagePath);
                        report.setPredictType(2);
                        PredictReport.applyBirthMonth(report, birthday);
                        listener.onSuccess(report);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }
}
