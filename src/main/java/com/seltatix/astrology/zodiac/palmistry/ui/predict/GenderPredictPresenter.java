/*
 * Requests a gender change of the face in a local photo. loadPrediction checks the file, then
 * uploads it and chains face detection and a gender change request on the io scheduler; when
 * App.initRefWatcher().getSubscription().isSubscribed() is false, it only waits and delivers a
 * null report instead. Neither path delivers before two seconds after the load began. Results pass
 * through BasePresenter.onSuccess and onError to the adapter built in setListener, which turns
 * them into a PredictReport. birthday, imagePath and mode must be set before loading, and the
 * chain writes imageInfo in one step and reads it in a later one.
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
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceRectangle;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.GenderReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.FaceDetectException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.GenderChangeException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.UploadException;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.FaceReportRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

public class GenderPredictPresenter extends BasePresenter<GenderReportDTO> {
    /**
     * Passed unchanged to uploadImage.
     */
    int mode;
    /**
     * Matched against the predict_birth_array resource by PredictUtils.indexOfBirthday; the index
     * feeds the request tag and may be stored as the saved birth.
     */
    String birthday;
    /**
     * Read by release, which reloads from it, and by the listener adapter as the report's local
     * path and avatar source.
     */
    String imagePath;
    /**
     * Written by buildDetectRequest and read by buildGenderChangeRequest, so it holds the upload
     * result of the latest chain.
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
     * Returns true once the chain is subscribed and false when building the upload metadata
     * throws. In that case the exception goes straight to errorConsumer on the calling thread, and
     * anything errorConsumer throws is dropped. delayTime is an absolute time in epoch
     * milliseconds, not a duration.
     */
    private boolean uploadAndPredict(String imagePath, Long delayTime, Consumer<GenderReportDTO> consumer, Consumer<Throwable> errorConsumer) {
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
            // Each step starts only after the previous Single succeeds, so imageInfo is set by the
            // first map before buildGenderChangeRequest reads it; any failing step skips the rest
            // and lands in notifyError.
            Single<GenderReportDTO> reportSingle = getApi().uploadImage(key, file, imageInfo, mode)
                    .map(this::buildDetectRequest)
                    .flatMap(this::detectFace)
                    .map(this::buildGenderChangeRequest)
                    .flatMap(this::changeGender);
            // With a deadline, a report that arrives early is held until it, e.g. deadline 3000
            // and report at 2500 waits 500 ms, report at 3500 waits 0.
            if (delayTime != null) {
                reportSingle = reportSingle.flatMap((Function<GenderReportDTO, SingleSource<GenderReportDTO>>) reportDTO -> delayReport(delayTime, reportDTO));
            }
            // The handle replaces subscription so release or dispose can stop this chain; both
            // outcomes are delivered on the Android main thread.
            subscription = reportSingle.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(genderReportDTO -> notifySuccess(consumer, genderReportDTO), throwable -> notifyError(errorConsumer, throwable));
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

    private FaceDetectReq buildDetectRequest(S3ImageInfo s3ImageInfo) throws Exception {
        // Kept so the gender change request carries the same uploaded image.
        this.imageInfo = s3ImageInfo;
        return new FaceDetectReq(new Device(), s3ImageInfo);
    }

    private SingleSource<FaceInfo> detectFace(FaceDetectReq detectReq) throws Exception {
        return getApi().detectFace(detectReq).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private GenderChangeReq buildGenderChangeRequest(FaceInfo faceInfo) throws Exception {
        GenderChangeReq req = new GenderChangeReq();
        req.setDevice(new Device());
        req.setFace_rectangle(new FaceRectangle(faceInfo.getTop(), faceInfo.getLeft(), faceInfo.getWidth(), faceInfo.getHeight()));
        // Only ethnicity value 5 is passed through; every other detected value becomes 1.
        if (faceInfo.getEthnicity() == 5) {
            req.setEthnicity(5);
        } else {
            req.setEthnicity(1);
        }
        // The requested gender is fixed and does not depend on the detected face.
        req.setGender("F");
        int tag = PredictUtils.indexOfBirthday(birthday);
        // Shifts the index by one, so an unknown birthday (-1) gives tag 0 and the first array
        // entry gives tag 1.
        req.setTag(tag + 1);
        req.setImage(imageInfo);
        return req;
    }

    private SingleSource<GenderReportDTO> changeGender(GenderChangeReq genderChangeReq) throws Exception {
        return getApi().changeGender(genderChangeReq).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private SingleSource<GenderReportDTO> delayReport(Long delayTime, GenderReportDTO reportDTO) throws Exception {
        return delayResult(delayTime, reportDTO);
    }

    /**
     * Exceptions from the consumer are logged and not passed on, so a failing success handler
     * never reaches the error path.
     */
    private static void notifySuccess(Consumer<GenderReportDTO> consumer, GenderReportDTO genderReportDTO) throws Exception {
        if (consumer != null) {
            try {
                consumer.accept(genderReportDTO);
            } catch (Exception e) {
                LogUtils.error("predict", e, "发生错误");
            }
        }
    }

    private static void notifyError(Consumer<Throwable> errorConsumer, Throwable e) throws Exception {
        // Failures of the upload, detection or gender change steps skip the statistic; any other
        // throwable records one before reaching errorConsumer.
        if (!(e instanceof UploadException) && !(e instanceof FaceDetectException) && !(e instanceof GenderChangeException)) {
            PredictStatisticFactory.create(1).logResult(10);
        }
        if (errorConsumer != null) {
            errorConsumer.accept(e);
        }
    }

    /**
     * Builds a new repository on each call; nothing is cached between chain steps.
     */
    private FaceReportRepository getApi() {
        return new PredictTypeOneSource(App.getContext());
    }

    <T> Single<T> delayResult(final long delayTime, final T t) {
        // Waits max(delayTime - now, 0) ms, so a past deadline emits at once; Single.delay without
        // a scheduler waits on RxJava's computation scheduler.
        return Single.just(t)
                .delay(Math.max(delayTime - System.currentTimeMillis(), 0), TimeUnit.MILLISECONDS)
                .map(n -> t);
    }

    private void loadDelayed(long delayTime, String imagePath) {
        // Sends onStart like the upload path, so the listener sees a start before the null report.
        notifyStart();
        // No network call here: after the deadline the emitted path is discarded and finishEmpty
        // passes null on, which the listener adapter turns into a placeholder report.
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
        // An empty path or a missing file fails at once with FileNotFoundException, without
        // onStart being sent.
        if (!TextUtils.isEmpty(imagePath) && FileUtils.exists(imagePath)) {
            // Deadline two seconds from now, shared by both branches, e.g. called at 10000 ms it
            // is 12000 ms.
            long delayTime = System.currentTimeMillis() + 2000;
            if (App.initRefWatcher().getSubscription().isSubscribed()) {
                notifyStart();
                uploadAndPredict(imagePath, delayTime, this::deliverReport, this::deliverError);
            } else {
                loadDelayed(delayTime, imagePath);
            }
        } else {
            onError(new FileNotFoundException());
        }
    }

    private void deliverReport(GenderReportDTO genderReportDTO) throws Exception {
        onSuccess(genderReportDTO);
    }

    private void deliverError(Throwable throwable) throws Exception {
        onError(throwable);
    }

    @Override
    protected void release(boolean byServer) {
        // super disposes the current chain and sets loaded; a fresh load then starts from the
        // stored imagePath, so a call through tryCancel restarts the prediction.
        super.release(byServer);
        loadPrediction(imagePath);
    }

    /**
     * 给监听接口的注入
     */
    public void setListener(final Callback<PredictReport> listener) {
        // Wraps the listener in a Callback<GenderReportDTO> that converts each result into a
        // PredictReport; reports are still saved when listener is null.
        setCallback(new Callback<GenderReportDTO>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(GenderReportDTO genderReportDTO) {
                if (genderReportDTO != null) {
                    // Stores the birthday index only when no birth is saved yet (-1); the stored
                    // index is itself -1 when birthday is not in the array.
                    if (BirthUtils.getBirth() == -1) {
                        BirthUtils.saveBirth(PredictUtils.indexOfBirthday(birthday));
                    }
                    PredictReport report = new PredictReport(genderReportDTO);
                    report.setLocalPath(imagePath);
                    PredictReport.applyBirthMonth(report, birthday);
                    // Saved before the listener is told, whether or not a listener is set.
                    getApi().savePredictReport(report);
                    // The photo becomes the avatar only when none exists yet.
                    if (!AvatarDataManager.hasAvatar()) {
                        AvatarDataManager.saveAvatarAsync(imagePath);
                    }

                    if (listener != null) {
                        listener.onSuccess(report);
                    }
                } else {
                    // A null DTO comes from the delayed path; the placeholder has type 1, is not
                    // saved, and is built only when a listener exists.
                    if (listener != null) {
                        PredictReport report = new PredictReport();
                        report.setLocalPath(imagePath);
                        report.setPredictType(1);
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
