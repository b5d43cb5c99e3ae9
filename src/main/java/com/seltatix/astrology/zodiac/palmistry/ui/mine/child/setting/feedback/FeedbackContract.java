/*
 * Groups the feedback screen's MVP types: an empty model marker and the view callbacks the
 * presenter uses to report the request result.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

public interface FeedbackContract {

    interface Model extends MvpModel {
    }

    interface FeedbackView extends BaseView {

        void onFeedbackSucceeded();

        void onFeedbackFailed(String error);
    }

}
