/*
 * Pairs the home screen view, which shows one MessageBean, with a model that pushes such messages
 * to a given RxJava Observer.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.MessageBean;

import io.reactivex.Observer;

public interface HomeContract {
    interface View extends BaseView {
        void showMessage(MessageBean messageBean);
    }

    interface Model extends MvpModel {
        void subscribeMessage(Observer<? super MessageBean> consumer);
    }
}
