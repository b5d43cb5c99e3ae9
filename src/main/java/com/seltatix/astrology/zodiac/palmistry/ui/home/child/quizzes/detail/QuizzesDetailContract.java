/*
 * Defines the two roles the presenter connects: the model loads a quiz by id and reports through a
 * callback, and the view shows questions one at a time, an error, a scroll target and the final
 * answers.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizOptionRequest;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuestionDTO;

import java.util.List;

public interface QuizzesDetailContract {

    interface Model extends MvpModel {
        void loadQuizzes(String quizId, QuizzesDetailModel.Callback callback);
    }

    interface QuizzesDetailView extends BaseView{
        void showQuestion(QuestionDTO question);
        void showError();
        void showResult(List<QuizOptionRequest> options);
        void scrollToPosition(int position);
    }

}
