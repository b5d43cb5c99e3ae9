/*
 * Runs the request from FeedbackModel on an IO thread and delivers its result to the view on the
 * main thread. The loading state follows the request: it is shown on subscribe and hidden on
 * completion or error. The server reply decides whether the view hears success or failure.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter {

    @Override
    protected MvpModel createModel() {
        return newModel();
    }

    protected FeedbackModel newModel() {
        return new FeedbackModel();
    }

    /**
     * Results are observed on the main thread because the view callbacks change the activity's
     * dialog and window.
     */
    public void submitFeedback(String contact, String body) {
        ((FeedbackModel) getModel()).sendFeedback(contact, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        ((FeedbackContract.FeedbackView) getView()).showLoading();
                        // The request is registered here so disposeAll, called on dialog
                        // cancel or dismiss, can stop it.
                        addDisposable(d);
                        LogUtils.log("FeedbackPresenter", "正在发送反馈信息中，展示Loading");
                    }

                    @Override
                    public void onNext(String s) {
                        handleResponse(s);
                    }

                    public void handleResponse(String s) {
                        // Only the exact reply "1" counts as success; any other reply goes to
                        // onFeedbackFailed.
                        if ("1".equals(s)) {
                            ((FeedbackContract.FeedbackView) getView()).onFeedbackSucceeded();
                        } else {
                            ((FeedbackContract.FeedbackView) getView()).onFeedbackFailed("服务器反馈失败");
                        }
                        LogUtils.log("FeedbackPresenter", "发送反馈请求后服务器反馈的信息" + s);
                    }

                    // On error, loading is hidden first and the failure is reported next; the
                    // exception message is only logged.
                    @Override
                    public void onError(Throwable e) {
                        ((FeedbackContract.FeedbackView) getView()).hideLoading();
                        ((FeedbackContract.FeedbackView) getView()).onFeedbackFailed("发送反馈消息出错");
                        LogUtils.error("FeedbackPresenter", "发送反馈消息出错，展示发送反馈失败弹窗，错误信息" + e.getMessage());
                    }

                    // A reply reaches onNext before this runs, so loading is hidden after the
                    // success or failure callback.
                    @Override
                    public void onComplete() {
                        ((FeedbackContract.FeedbackView) getView()).hideLoading();
                    }
                });
    }

}
