/*
 * Drives the quiz result screen. It binds the quiz to the view, then either fetches the answer
 * through the repository or takes a saved report. It decides whether the description is locked for
 * users without a subscription, and unlocks it when a successful payment broadcast arrives. A
 * fetched answer is combined with the bound quiz into a QuizzesReport, saved to history on an IO
 * thread, and only then shown on the main thread. bindQuiz must run before loadResult, because the
 * saved report and the statistics use the quiz and category set there. Each kind of statistic is
 * sent at most once per presenter, and release drops the receiver and any pending work.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizAnswerDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.subscribe.SubscribeReceiverRegistry;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeMessageProvider;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics.QuizzesStatistics;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：测试题结果的presenter
 */
public class QuizzesResultPresenter extends BasePresenter {
    private Disposable disposable;
    private SubscribeReceiverRegistry memberManager;
    private QuizzesResultReq resultReq;
    private BroadcastReceiver payResultReceiver;
    private QuizDTO quiz;
    private String quizId, categoryId;
    private boolean shownReported;
    private boolean endedReported;
    private boolean failedReported;

    public QuizzesResultPresenter() {
        // The subscription registry supplies the subscribed state used for locking and also
        // carries the payment broadcasts.
        memberManager = App.initRefWatcher().getSubscription();
    }

    @Override
    protected MvpModel createModel() {
        return newModel();
    }

    public void registerPayReceiver() {
        // Only PAY_RESULT_ACTION with PAY_RESULT true unlocks the screen. A missing or false extra
        // leaves it as it is.
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals("PAY_RESULT_ACTION")) {
                    LogUtils.log("QuizzesTag","测试题结果页收到付费成功回调广播");
                    boolean result = intent.getBooleanExtra("PAY_RESULT", false);
                    if (result) {
                        reportPaidEnded();
                        ((QuizzesResultContract.ResultView) getView()).showUnlocked();
                    }
                }
            }
        };
        memberManager.registerReceiver(payResultReceiver);
    }

    /**
     * This model is returned to createModel, and the casts in loadResult and release expect a
     * ResultModel.
     */
    protected QuizzesResultContract.ResultModel newModel() {
        return new QuizzesResultRepository();
    }

    /**
     * 绑定问题源数据
     */
    public void bindQuiz(QuizDTO quiz) {
        // A null quiz changes nothing. categoryId then stays null, so statistics use type 2 and
        // openPayment uses type 6.
        if (quiz == null) {
            return;
        }
        this.quiz = quiz;
        this.quizId = quiz.getQuiz_id();

        String title = quiz.getTitle();
        String image = quiz.getOverview_img();
        String category = quiz.getCategory_id();
        // categoryId selects the statistics type (1 for love_test, 2 otherwise) and the payment
        // type in openPayment.
        this.categoryId = category;

        ((QuizzesResultContract.ResultView) getView()).setTitle(title);
        ((QuizzesResultContract.ResultView) getView()).showCover(image);
    }

    /**
     * 展示缓存数据
     */
    public void showReport(QuizzesReport result) {
        // The result is locked only when the user is not subscribed and the report has its
        // description enabled. A subscriber, or a report with the description disabled, counts as
        // ended instead, and the content stays as laid out.
        if (!memberManager.isSubscribed() && result.isDescriptionEnabled()) {
            reportShown();
            ((QuizzesResultContract.ResultView) getView()).showLocked();
        } else {
            reportEnded();
        }
    }

    /**
     * Cached-report statistics use onReport without a quiz id; the paid variants below
     * pass quizId.
     */
    private void reportShown() {
        // shownReported is shared with reportPaidShown, so whichever runs first sends the only
        // shown event for this presenter. endedReported is shared the same way between reportEnded
        // and reportPaidEnded.
        if (!shownReported) {
            QuizzesStatistics.create("love_test".equals(categoryId) ? 1 : 2)
                    .onReport(1);
            shownReported = true;
        }
    }

    private void reportEnded() {
        if (!endedReported) {
            QuizzesStatistics.create("love_test".equals(categoryId) ? 1 : 2)
                    .onReport(2);
            endedReported = true;
        }
    }

    private void reportPaidShown() {
        if (!shownReported) {
            QuizzesStatistics.create("love_test".equals(categoryId) ? 1 : 2)
                    .onResult(quizId, 1);
            shownReported = true;
        }
    }

    private void reportPaidEnded() {
        if (!endedReported) {
            QuizzesStatistics.create("love_test".equals(categoryId) ? 1 : 2)
                    .onResult(quizId, 2);
            endedReported = true;
        }
    }

    /**
     * A retry that fails again sends no further failure event, because the flag stays set.
     */
    private void reportFailed() {
        if (!failedReported) {
            QuizzesStatistics.create("love_test".equals(categoryId) ? 1 : 2)
                    .onResult(quizId, 0);
            failedReported = true;
        }
    }

    /**
     * 请求结果接口
     */
    public void loadResult(QuizzesResultReq resultReq) {
        // Only the first non-null request is kept. The null passed by retry therefore reuses it,
        // and a later non-null request does not replace it.
        if (this.resultReq == null) {
            this.resultReq = resultReq;
        }
        ((QuizzesResultContract.ResultModel) getModel()).requestResult(this.resultReq, new QuizzesResultRepository.ResultCallback() {
            @Override
            public void onSuccess(QuizAnswerDTO answer) {
                LogUtils.log("QuizzesTag","测试题结果接口请求成功");
                // A successful response with no matching answer is handled like a failed request.
                if (answer == null) {
                    LogUtils.log("QuizzesTag","测试题结果接口匹配不到答案");
                    reportFailed();
                    ((QuizzesResultContract.ResultView) getView()).showError();
                    return;
                }
                // 耗时操作放在子线程
                disposable = Single.create(new SingleOnSubscribe<QuizzesReport>() {
                    @Override
                    public void subscribe(SingleEmitter<QuizzesReport> emitter) {
                        QuizzesReport report = new QuizzesReport();
                        // The report uses the quiz from bindQuiz, and its save time is the current
                        // wall-clock time in milliseconds.
                        report.fromQuiz(quiz);
                        report.fromAnswer(answer);
                        report.setSaveTime(System.currentTimeMillis());

                        // 保存缓存
                        QuizHistoryStore.saveReport(report);

                        HomeMessageProvider.sendMessageChangedBroadcast();

                        LogUtils.log("QuizzesTag","当前题目保存到历史纪录");
                        emitter.onSuccess(report);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<QuizzesReport>() {
                            @Override
                            public void accept(QuizzesReport report) throws Exception {
                                ((QuizzesResultContract.ResultView) getView()).showAnswer(answer.getTitle(), answer.getDescription());
                                if (!memberManager.isSubscribed() && report.isDescriptionEnabled()) {
                                    reportPaidShown();
                                    ((QuizzesResultContract.ResultView) getView()).showLocked();
                                } else {
                                    reportPaidEnded();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The history could not be saved: shown as a failure, so retry
                                // saves it again.
                                LogUtils.log("QuizzesTag", "测试题结果保存失败: " + throwable);
                                reportFailed();
                                ((QuizzesResultContract.ResultView) getView()).showError();
                            }
                        });
            }
            @Override
            public void onFailure() {
                LogUtils.log("QuizzesTag","测试题结果接口请求失败");
                reportFailed();
                ((QuizzesResultContract.ResultView) getView()).showError();
            }
        });
    }

    public void openPayment(Context context) {
        // Uses type 5 for love_test quizzes and 6 for any other category, or when no quiz was
        // bound.
        memberManager.setSubscribeState(context, "love_test".equals(categoryId) ? 5 : 6);
    }

    public void release() {
        // Called from onDestroy. Disposing the save task keeps its callbacks away from the
        // destroyed view, and cancel stops the network request.
        memberManager.unregisterReceiver(payResultReceiver);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ((QuizzesResultContract.ResultModel) getModel()).cancel();
    }
}
