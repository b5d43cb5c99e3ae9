/*
 * Fetches one quiz's content from the server and reports it through a callback. loadQuizzes builds
 * the request, runs it on an io thread and delivers the response on the main thread, where the
 * response status decides between onSuccess and onFail. cancel disposes the subscription kept in
 * disposable.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail;

import android.text.TextUtils;
import android.util.Log;

import com.seltatix.astrology.zodiac.palmistry.base.net.RetrofitClient;
import com.seltatix.astrology.zodiac.palmistry.faceapi.FaceApi;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesContentReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesContentRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.CommonQuizDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class QuizzesDetailModel implements QuizzesDetailContract.Model {
    private Disposable disposable;

    @Override
    public void loadQuizzes(String quizId, Callback callback) {
        Log.e("QuizzesTag", "请求测试题详情接口");

        // An empty or null id fails synchronously, before any network call, so the caller gets
        // onFail while still inside loadQuizzes.
        if (TextUtils.isEmpty(quizId)) {
            Log.e("QuizzesTag", "onFail::quizId of request is null!");
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // 创建接口实例
        FaceApi faceApi = RetrofitClient.getLongRetrofit().create(FaceApi.class);

        QuizzesContentReq req = new QuizzesContentReq();
        req.setQuiz_id(quizId);
        req.setDevice(new Device());

        // The subscription is kept so cancel can stop a pending request; once disposed, neither
        // handler runs and the callback is not called.
        disposable = faceApi.getQuizzesContentData(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> handleContentSuccess(callback, res),
                        error -> handleContentError(callback, error));
    }

    /**
     * A response counts as a success only when its status says so; the quiz it carries is passed
     * on as is, even with no questions, and the presenter checks that.
     */
    private static void handleContentSuccess(Callback callback, QuizzesContentRes res) throws Exception {
        StatusResult status_result = res.status_result;
        Log.e("QuizzesTag", "请求/api/v1/quiz/fetch返回状态码: " + status_result.getStatus_code());
        if (status_result.isSuccess()) {
            CommonQuizDTO quiz = res.getQuiz();
            Log.e("QuizzesTag", "测试题内容请求成功");
            if (callback != null) {
                callback.onSuccess(quiz);
            }
        } else {
            if (callback != null) {
                callback.onFail();
            }
            throw new RuntimeException(status_result.getMessage());
        }
    }

    /**
     * Network and conversion failures arrive here on the main thread and are reported as onFail.
     */
    private static void handleContentError(Callback callback, Throwable error) throws Exception {
        if (callback != null) {
            callback.onFail();
        }
        error.printStackTrace();
    }

    @Override
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Called on the main thread for a fetched response, or synchronously for an empty id.
     */
    interface Callback {
        void onSuccess(CommonQuizDTO quiz);
        void onFail();
    }
}
