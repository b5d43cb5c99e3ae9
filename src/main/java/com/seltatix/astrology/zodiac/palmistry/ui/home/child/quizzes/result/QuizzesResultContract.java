/*
 * Defines the two sides the result presenter talks to. The model requests an answer for a
 * QuizzesResultReq and reports through QuizzesResultRepository.ResultCallback. The view shows the
 * title, cover, answer, error and locked or unlocked states.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;

/**
 * 功能：测试题结果契约层
 */
public interface QuizzesResultContract {

    /** model层 */
    interface ResultModel extends MvpModel {
        // 请求结果
        void requestResult(QuizzesResultReq req, QuizzesResultRepository.ResultCallback callback);
    }

    /** view层 */
    interface ResultView extends BaseView {
        void setTitle(String text);
        void showCover(String url);
        void showAnswer(String title, String description);
        void showError();
        void showLocked();
        void showUnlocked();
    }
}
