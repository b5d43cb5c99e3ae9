/*
 * Runs one quiz session: loads the questions, shows them one by one, collects an answer per
 * question and sends the whole list on after the last one. Answers arrive as QuizAnswerEvent on
 * the shared event bus, and subscribeOptionEvents must subscribe before the first answer comes.
 * questions and currentIndex are shared by the load callback and the answer handler. Start and
 * finish statistics are each reported at most once per presenter, and release stops both the load
 * and the event subscription.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail;

import android.text.TextUtils;

import com.seltatix.astrology.zodiac.palmistry.base.bus.EventBus;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizOptionRequest;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.CommonQuizDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuestionDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event.QuizAnswerEvent;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics.QuizzesStatistics;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class QuizzesDetailPresenter extends BasePresenter {

    private Disposable disposable;
    private List<QuizOptionRequest> answers;
    private List<QuestionDTO> questions;

    // 当前是第几道题，init完毕后默认为第一道题，即 index = 0
    private int currentIndex = 0;

    /**
     * Holds the first non-empty id passed to loadQuizzes; later ids are ignored, which is how a
     * retry with an empty id reuses it.
     */
    private String quizId;

    private int entrance;

    private boolean startReported;
    private boolean finishReported;

    @Override
    protected MvpModel createModel() {
        return newModel();
    }

    public void subscribeOptionEvents() {
        // answers is created here, so this must run before any answer event reaches
        // onOptionSelected.
        answers = new ArrayList<>();
        disposable = EventBus.getInstance().toObservable(QuizAnswerEvent.class)
                .subscribe(this::onOptionSelected);
    }

    private void onOptionSelected(QuizAnswerEvent event) throws Exception {
        // With three questions, the first answer moves currentIndex to 1 and shows question 2, the
        // second moves it to 2 and shows question 3, and the third finds no next question and
        // sends all three answers; each step then scrolls to currentIndex.
        QuizOptionRequest request = new QuizOptionRequest(event.getQuestionId(), event.getOptionId());
        answers.add(request);
        QuestionDTO dto = nextQuestion();
        if (dto == null) {
            ((QuizzesDetailContract.QuizzesDetailView) getView()).showResult(answers);
        } else {
            ((QuizzesDetailContract.QuizzesDetailView) getView()).showQuestion(dto);
        }
        ((QuizzesDetailContract.QuizzesDetailView) getView()).scrollToPosition(currentIndex);
    }

    protected QuizzesDetailContract.Model newModel() {
        return new QuizzesDetailModel();
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public void loadQuizzes(String quizId) {
        if (TextUtils.isEmpty(this.quizId)) {
            this.quizId = quizId;
        }

        ((QuizzesDetailContract.Model) getModel()).loadQuizzes(this.quizId, new QuizzesDetailModel.Callback() {
            @Override
            public void onSuccess(CommonQuizDTO quiz) {
                questions = quiz.getQuestions();
                // A missing or empty question list, or a load after answering has begun, is
                // treated as a failure: the finish statistic is sent and the view shows the error.
                if (currentIndex == 0 && questions != null && questions.size() > 0) {
                    reportStart();
                    LogUtils.log("QuizzesTag", "请求题目内容成功, 一共返回" + questions.size() + "个问题");
                    ((QuizzesDetailContract.QuizzesDetailView) getView()).showQuestion(questions.get(0));
                } else {
                    reportFinish();
                    ((QuizzesDetailContract.QuizzesDetailView) getView()).showError();
                }
            }

            @Override
            public void onFail() {
                LogUtils.error("QuizzesTag", "测试题内容请求失败");
                reportFinish();
                ((QuizzesDetailContract.QuizzesDetailView) getView()).showError();
            }
        });
    }

    private void reportStart() {
        // The flags make repeated loads, such as retries, report start and finish only once each.
        if (!startReported) {
            QuizzesStatistics.create(entrance).onAnswer(quizId, 1);
            startReported = true;
        }
    }

    private void reportFinish() {
        if (!finishReported) {
            QuizzesStatistics.create(entrance).onAnswer(quizId, 0);
            finishReported = true;
        }
    }

    public QuestionDTO nextQuestion() {
        // At the last index this returns null instead of advancing, so currentIndex never passes
        // questions.size() - 1.
        if (questions == null || currentIndex >= questions.size() - 1) {
            return null;
        }
        return questions.get(++currentIndex);
    }

    public void release() {
        ((QuizzesDetailContract.Model) getModel()).cancel();
        // The model's request is cancelled first, then answer events stop, so neither reaches a
        // destroyed view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
