/*
 * Fetches a quiz answer from the server and reports it to a ResultCallback. requestResult builds a
 * new request from the question id, quiz type and answer list plus a fresh Device. It sends the
 * request on an IO thread and delivers the outcome on the main thread through handleResult or
 * handleError. cancel disposes the pending request.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result;

import android.util.Log;

import com.seltatix.astrology.zodiac.palmistry.base.net.RetrofitClient;
import com.seltatix.astrology.zodiac.palmistry.faceapi.FaceApi;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizAnswerDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：测试题结果模型层（负责请求处理）
 */
public class QuizzesResultRepository implements QuizzesResultContract.ResultModel {
    /**
     * Each requestResult call overwrites this, so cancel stops only the newest request.
     */
    private Disposable disposable;

    /**
     * 描述：请求测试题答案
     * 参数：QuizzesResultReq resultReq 参数
     * 参数：ResultCallback callback 请求回调
     */
    @Override
    public void requestResult(QuizzesResultReq resultReq, final ResultCallback callback) {
        Log.e("QuizzesTag","请求测试题结果接口");
        // With no request nothing is sent, and the callback gets onFailure at once on the caller's
        // thread.
        if (resultReq == null) {
            Log.e("QuizzesTag", "onFail::ResultReq == null!");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        FaceApi faceApi = RetrofitClient.getLongRetrofit().create(FaceApi.class);

        // 请求参数
        QuizzesResultReq req = new QuizzesResultReq();

        req.setQuestion_id(resultReq.getQuestion_id());
        req.setQuiz_type(resultReq.getQuiz_type());
        req.setAnswer_list(resultReq.getAnswer_list());
        req.setDevice(new Device());

        disposable = faceApi.getQuizzesResultData(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> handleResult(callback, res),
                        throwable -> handleError(callback, throwable));
    }

    /**
     * 功能：处理接口数据
     * 参数：ResultCallback callback 请求回调
     * 参数：QuizzesResultRes res 返回结果
     */
    private static void handleResult(ResultCallback callback, QuizzesResultRes res) throws Exception {
        StatusResult statusResult = res.status_result;
        Log.e("QuizzesTag","getQuizResult->status_result:"+ statusResult.getStatus_code());
        // The callback hears of the failure before the throw. RxJava passes the exception on to
        // handleError, so onFailure runs a second time; the presenter reports the failure once.
        if (!statusResult.isSuccess()) {
            if (callback != null) {
                callback.onFailure();
            }
            throw new RuntimeException(statusResult.getMessage());
        }
        // The answer may be null, which the presenter treats as a failure.
        QuizAnswerDTO answer = res.getQuzi_answer();
        if (callback != null) {
            callback.onSuccess(answer);
        }
    }

    /**
     * 功能：处理接口失败
     * 参数：ResultCallback callback 请求回调
     * 参数：Throwable e 错误信息
     */
    private static void handleError(ResultCallback callback, Throwable e) throws Exception {
        if (callback != null) {
            callback.onFailure();
        }
        e.printStackTrace();
    }

    @Override
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     * onSuccess may receive null when the server returns no answer.
     */
    interface ResultCallback {
        void onSuccess(QuizAnswerDTO answer);
        void onFailure();
    }
}
