/*
 * Wraps the face-prediction steps (S3 image upload, face detection and aged-face report
 * generation) as RxJava Singles, plus gender change, whose cache lookup at 233 currently always
 * misses. Upload, detection and aged-face generation each look up a SharedPreferences cache keyed
 * by the image etag and check connectivity before calling the remote service. Successful results
 * from those three steps are stored back as Gson JSON, so a repeat request for the same etag can
 * finish without a network call. Outcomes are logged through the PredictAction that each subclass
 * supplies in getPredictCategory, and finished reports are saved to the database on the io
 * scheduler.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.source;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.base.net.RetrofitClient;
import com.seltatix.astrology.zodiac.palmistry.base.utils.NetworkUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.faceapi.FaceApi;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.GenderReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.OldReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.FaceDetectException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.FaceGenerateException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.GenderChangeException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.NoNetworkException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.UploadException;
import com.seltatix.astrology.zodiac.palmistry.faceapi.s3.TransferUtilityHolder;
import com.seltatix.astrology.zodiac.palmistry.faceapi.s3.S3Config;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeMessageProvider;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictAction;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class FaceReportRepository extends BaseModel implements PredictReportSource {

    /**
     * Package-private so that subclasses can reach the prediction database with it.
     */
    Context context;
    /**
     * Holds one Gson JSON string per cached result, under the prefixes "img_", "face_" and
     * "old_<age>_" followed by the image etag.
     */
    DataManager cachePrefs;
    /**
     * Holds user settings; only "birth_month" is used here.
     */
    DataManager predictPrefs;

    public FaceReportRepository(Context context) {
        this.context = context;
        cachePrefs = new DataManager(this.context, "sp_predict_cache");
        predictPrefs = new DataManager(this.context, "sp_predict");
    }

    @Override
    public void cancel() {
    }

    /**
     * Nothing runs until subscription, and each subscriber starts its own upload. key is the S3
     * object key, and mode is used only in the success log.
     */
    public Single<S3ImageInfo> uploadImage(String key, File file, final S3ImageInfo image, int mode) {
        return Single.create((SingleOnSubscribe<S3ImageInfo>) emitter -> performUpload(image, key, file, mode, emitter));
    }

    /**
     * In this step connectivity is checked before the cache, so an image that is already cached
     * still fails with NoNetworkException when offline.
     */
    private void performUpload(final S3ImageInfo image, String key, File file, int mode, SingleEmitter<S3ImageInfo> emitter) throws Exception {
        if (!NetworkUtils.isConnected(App.getContext())) {
            emitter.onError(new NoNetworkException());
            return;
        }

        // A hit skips the upload entirely and emits the cached copy instead of the passed-in
        // image.
        S3ImageInfo cache = getCachedImageInfo(image.getEtag());
        if (cache != null) {
            emitter.onSuccess(cache);
            return;
        }

        // The transfer starts here; the listener attached next is what connects its outcome to the
        // emitter.
        final TransferObserver observer = TransferUtilityHolder.getInstance(context).upload(S3Config.BUCKET, key, file);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState transferState) {
                // Only COMPLETED and FAILED end the call; other states are ignored. The info is
                // cached and mode tracked before success is signalled.
                if (transferState == TransferState.COMPLETED) {
                    // The passed-in image is cached and emitted, so its etag must already be set
                    // by the caller.
                    cacheImageInfo(image);
                    getPredictCategory().logPicSuccess(mode);
                    emitter.onSuccess(image);
                } else if (transferState == TransferState.FAILED) {
                    emitter.onError(new UploadException());
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            // Only prints the error; the Single ends only when the state reaches COMPLETED or
            // FAILED.
            @Override
            public void onError(int id, Exception e) {
                e.printStackTrace();
            }
        });

        // Disposing detaches the listener and cancels an unfinished upload.
        emitter.setDisposable(new io.reactivex.disposables.Disposable() {
            // Local flag only; it is set on dispose and never cleared.
            private boolean disposed;

            @Override
            public void dispose() {
                disposed = true;
                // The listener is removed before any cancel, so a state change caused by
                // cancelling does not reach the disposed emitter.
                observer.setTransferListener(null);
                if (observer.getState() != TransferState.COMPLETED) {
                    TransferUtilityHolder.getInstance(context).cancel(observer.getId());
                }
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        });
    }

    public Single<FaceInfo> detectFace(final FaceDetectReq req) {
        return Single.create((SingleOnSubscribe<FaceInfo>) emitter -> performFaceDetect(req, emitter));
    }

    /**
     * Here the cache comes first, so a cached face is returned even without a network connection.
     */
    private void performFaceDetect(FaceDetectReq req, SingleEmitter<FaceInfo> emitter) throws Exception {
        final String etag = req.getImage().getEtag();
        FaceInfo faceInfo = getCachedFaceInfo(etag);
        if (faceInfo != null) {
            emitter.onSuccess(faceInfo);
            return;
        }

        if (!NetworkUtils.isConnected(App.getContext())) {
            emitter.onError(new NoNetworkException());
            return;
        }

        // Detection uses the regular Retrofit client, while report generation and gender change
        // use the long one.
        FaceApi api = RetrofitClient.getRetrofit().create(FaceApi.class);
        Observable<FaceDetectRes> observable = api.detectFace(req);
        // Disposing the Single disposes this HTTP subscription as well.
        emitter.setDisposable(
                observable.subscribe(res -> handleFaceDetectResult(emitter, etag, res),
                        e -> handleFaceDetectError(emitter, e)));
    }

    /**
     * Every failure path logs result code 1 before emitting; a success is cached but not logged
     * here.
     */
    private void handleFaceDetectResult(SingleEmitter<FaceInfo> emitter, String etag, FaceDetectRes res) throws Exception {
        StatusResult statusResult = res.status_result;
        if (!statusResult.isSuccess()) {
            getPredictCategory().logResult(1);
            emitter.onError(new FaceDetectException("[Server Api Error]" + statusResult.getStatus_code() + ":" + statusResult.getMessage()));
        } else {
            List<FaceInfo> faceInfoList = res.getFace_info();
            // Only the first face is used; a null or empty list gives "face data empty", while a
            // null first element gives "faceInfo empty".
            if (faceInfoList != null && faceInfoList.size() > 0) {
                FaceInfo faceInfo = faceInfoList.get(0);
                if (faceInfo != null) {
                    cacheFaceInfo(etag, faceInfo);
                    emitter.onSuccess(faceInfo);
                } else {
                    getPredictCategory().logResult(1);
                    emitter.onError(new FaceDetectException("[Server Api Error]faceInfo empty"));
                }
            } else {
                getPredictCategory().logResult(1);
                emitter.onError(new FaceDetectException("[Server Api Error]face data empty"));
            }
        }
    }

    /**
     * Transport or parsing errors are wrapped with the original as the cause, so callers see only
     * FaceDetectException.
     */
    private void handleFaceDetectError(SingleEmitter<FaceInfo> emitter, Throwable e) throws Exception {
        getPredictCategory().logResult(1);
        emitter.onError(new FaceDetectException(e.getMessage(), e));
    }

    /**
     * The API service and request Observable are built when this method is called, but the cache
     * lookup, network check and subscription happen once per subscriber.
     */
    public Single<OldReportDTO> generateOldReport(final FaceGenerateReq request) {
        FaceApi api = RetrofitClient.getLongRetrofit().create(FaceApi.class);
        final int age = request.getAge();
        final Observable<FaceGenerateRes> observable = api.faceGenerateBigData(request);

        return Single.create((SingleOnSubscribe<OldReportDTO>) emitter -> performOldReportGenerate(request, age, observable, emitter));
    }

    private void performOldReportGenerate(FaceGenerateReq request, int age, Observable<FaceGenerateRes> observable, SingleEmitter<OldReportDTO> emitter) throws Exception {
        final String etag = request.getImage().getEtag();
        // The key includes the age, so age 60 and etag "abc" look up "old_60_abc"; a report cached
        // for another age is a miss.
        OldReportDTO cacheValue = getCachedOldReport(etag, age);
        if (cacheValue != null) {
            emitter.onSuccess(cacheValue);
            return;
        }

        if (!NetworkUtils.isConnected(App.getContext())) {
            emitter.onError(new NoNetworkException());
            return;
        }
        emitter.setDisposable(
                observable.subscribe(res -> handleOldReportResult(emitter, etag, res),
                        e -> handleOldReportError(emitter, e)));
    }

    /**
     * Result code 2 marks every failure and 0 marks success, which is logged after the report is
     * cached.
     */
    private void handleOldReportResult(SingleEmitter<OldReportDTO> emitter, String etag, FaceGenerateRes res) throws Exception {
        StatusResult statusResult = res.status_result;
        if (!statusResult.isSuccess()) {
            getPredictCategory().logResult(2);
            emitter.onError(new FaceGenerateException("[Server Api Error]" + statusResult.getStatus_code() + ":" + statusResult.getMessage()));
        } else {
            OldReportDTO reportDTO = res.getOld_report();
            if (reportDTO != null) {
                // The key is built from the returned report's age rather than the requested one,
                // so a later lookup hits only when the two are equal.
                cacheOldReport(etag, reportDTO);
                getPredictCategory().logResult(0);
                emitter.onSuccess(reportDTO);
            } else {
                getPredictCategory().logResult(2);
                emitter.onError(new FaceGenerateException("[Server Api Error]old report is empty"));
            }
        }
    }

    /**
     * Wraps transport errors as FaceGenerateException with the cause kept and logs code 2.
     */
    private void handleOldReportError(SingleEmitter<OldReportDTO> emitter, Throwable e) throws Exception {
        getPredictCategory().logResult(2);
        emitter.onError(new FaceGenerateException(e.getMessage(), e));
    }

    public Single<GenderReportDTO> changeGender(GenderChangeReq request) {
        return Single.create((SingleOnSubscribe<GenderReportDTO>) emitter -> performGenderChange(request, emitter));
    }

    /**
     * Same order as detection: cache first, then connectivity, then the long-timeout request.
     */
    private void performGenderChange(GenderChangeReq request, SingleEmitter<GenderReportDTO> emitter) throws Exception {
        final String etag = request.getImage().getEtag();
        GenderReportDTO cache = getCachedGenderReport(etag);
        if (cache != null) {
            emitter.onSuccess(cache);
            return;
        }

        if (!NetworkUtils.isConnected(App.getContext())) {
            emitter.onError(new NoNetworkException());
            return;
        }

        FaceApi api = RetrofitClient.getLongRetrofit().create(FaceApi.class);
        Observable<GenderChangeRes> call = api.genderChange(request);
        emitter.setDisposable(
                call.subscribe(res -> handleGenderChangeResult(emitter, etag, res),
                        e -> handleGenderChangeError(emitter, e)));
    }

    /**
     * Checks run in order: null response, unsuccessful status, then missing report; each failure
     * logs 2 and ends the Single with GenderChangeException.
     */
    private void handleGenderChangeResult(SingleEmitter<GenderReportDTO> emitter, String etag, GenderChangeRes res) throws Exception {
        if (res == null) {
            getPredictCategory().logResult(2);
            emitter.onError(new GenderChangeException("[Server Api Error]data empty"));
        } else if (!res.status_result.isSuccess()) {
            getPredictCategory().logResult(2);
            emitter.onError(new GenderChangeException("[Server Api Error]" + res.status_result.getStatus_code() + ":" + res.status_result.getMessage()));
        } else if (res.gender_report == null) {
            getPredictCategory().logResult(2);
            emitter.onError(new GenderChangeException("[Server Api Error]report empty"));
        } else {
            // Unlike the aged-face step, success is logged before the report is cached.
            getPredictCategory().logResult(0);
            cacheGenderReport(etag, res.gender_report);
            emitter.onSuccess(res.gender_report);
        }
    }

    /**
     * Transport errors are wrapped with their cause and logged as code 2.
     */
    private void handleGenderChangeError(SingleEmitter<GenderReportDTO> emitter, Throwable e) throws Exception {
        getPredictCategory().logResult(2);
        emitter.onError(new GenderChangeException(e.getMessage(), e));
    }

    /**
     * Serialization happens outside the lock; the lock on the class object serializes cache access
     * across all repository instances.
     */
    public void cacheImageInfo(S3ImageInfo info) {
        String etag = info.getEtag();
        String value = new Gson().toJson(info);
        synchronized (S3ImageInfo.class) {
            cachePrefs.putString("img_" + etag, value);
        }
    }

    /**
     * Returns null both when the key is absent and when the stored string is empty.
     */
    public S3ImageInfo getCachedImageInfo(String etag) {
        String key = "img_" + etag;
        String value;
        synchronized (S3ImageInfo.class) {
            value = cachePrefs.getString(key, null);
        }
        if (!TextUtils.isEmpty(value)) {
            return new Gson().fromJson(value, S3ImageInfo.class);
        }
        return null;
    }

    /**
     * Stored under "face_" plus the etag, which detection reads back before calling the server.
     */
    public void cacheFaceInfo(String etag, FaceInfo info) {
        String value = new Gson().toJson(info);
        synchronized (FaceInfo.class) {
            cachePrefs.putString("face_" + etag, value);
        }
    }

    /**
     * Returns null for a missing or empty entry, which makes detection go to the network.
     */
    public FaceInfo getCachedFaceInfo(String etag) {
        String key = "face_" + etag;
        String value;
        synchronized (FaceInfo.class) {
            value = cachePrefs.getString(key, null);
        }
        if (!TextUtils.isEmpty(value)) {
            return new Gson().fromJson(value, FaceInfo.class);
        }
        return null;
    }

    /**
     * The age comes from the report itself, e.g. age 70 and etag "abc" give "old_70_abc".
     */
    public void cacheOldReport(String etag, OldReportDTO reportDTO) {
        String value = new Gson().toJson(reportDTO);
        synchronized (OldReportDTO.class) {
            cachePrefs.putString("old_" + reportDTO.getAge() + "_" + etag, value);
        }
    }

    /**
     * Must be called with the same age that cacheOldReport found in the report, or it returns
     * null.
     */
    public OldReportDTO getCachedOldReport(String etag, int age) {
        String key = "old_" + age + "_" + etag;
        String value;
        synchronized (OldReportDTO.class) {
            value = cachePrefs.getString(key, null);
        }
        if (!TextUtils.isEmpty(value)) {
            return new Gson().fromJson(value, OldReportDTO.class);
        }
        return null;
    }

    private void cacheGenderReport(String etag, GenderReportDTO report) {
    }

    private GenderReportDTO getCachedGenderReport(String etag) {
        return null;
    }

    /**
     * Returns an empty string when no month has been stored.
     */
    public String getBirthMonth() {
        return predictPrefs.getString("birth_month", "");
    }

    public void setBirthMonth(String month) {
        predictPrefs.putString("birth_month", month);
    }

    public void savePredictReport(PredictReport report) {
        // The insert and broadcast are handed to Schedulers.io() as one task. The caller gets
        // no result or error back.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> saveReportToDb(report));
    }

    /**
     * The broadcast is sent only after a successful insert; any exception is printed and
     * swallowed.
     */
    private static void saveReportToDb(PredictReport report) {
        try {
            PredictDB.getInstance(App.getContext()).getPredictDao().insert(report);
            HomeMessageProvider.sendMessageChangedBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base default; each subclass replaces it with a database query for its own type.
     */
    public List<PredictReport> loadReports() {
        return Collections.emptyList();
    }

    /**
     * Called at each log point rather than stored, so every log goes through whatever the subclass
     * returns at that moment.
     */
    protected abstract PredictAction getPredictCategory();
}
