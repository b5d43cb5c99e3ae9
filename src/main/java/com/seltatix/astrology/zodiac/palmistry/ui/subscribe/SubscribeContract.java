/*
 * The view and model roles for the subscribe page: the model supplies a SubscribePageBean, and the
 * view binds it and reacts to a successful payment.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

public interface SubscribeContract {

  interface SubscribeView extends BaseView {

    void bindPageBean(SubscribePageBean pageBean);

    void onPaySuccess();
  }

  interface SubscribeModel extends MvpModel {
    SubscribePageBean getPageBean();
  }

}
