/*
 * Drives the subscribe page. startPage registers a receiver for pay results and binds the model's
 * bean, refreshPage re-reads the bean and reports each plan shown, and startPurchase hands a
 * chosen plan to SubscribeManager. startPage must run before unregisterReceiver, which removes the
 * receiver startPage created.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

import java.util.List;

public class SubscribePresenter extends BasePresenter {

  private int pageStyle;
  private BroadcastReceiver payResultReceiver;

  @Override
  protected SubscribeContract.SubscribeModel createModel() {
    return new SubscribeModelImpl();
  }

  public void startPage(int pageStyle) {
    this.pageStyle = pageStyle;
    // The manager registers both actions, so this receiver also gets CLICK_PAY_ACTION. Only a
    // PAY_RESULT_ACTION carrying true reaches the view, and any VIP flag set, including one from a
    // purchase query, sends that broadcast.
    payResultReceiver = new BroadcastReceiver() {

      @Override public void onReceive(Context context, Intent intent) {
        LogUtils.log("SubscribeManager", "---->收到订阅回调广播");
        if(intent == null) return;
        if (intent.getAction().equals("PAY_RESULT_ACTION")) {
          boolean isPaySuccess = intent.getBooleanExtra("PAY_RESULT", false);
          if (isPaySuccess) {
            ((SubscribeContract.SubscribeView) getView()).onPaySuccess();
          }
        }
      }
    };

    SubscribeManager.getInstance().registerReceiver(payResultReceiver);
    refreshPage();
  }

  public void refreshPage() {
    // The model falls back to a default bean and does not return null, so this first return is a
    // guard.
    SubscribePageBean pageBean = ((SubscribeContract.SubscribeModel) getModel()).getPageBean();
    if(pageBean == null) return;
    ((SubscribeContract.SubscribeView) getView()).bindPageBean(pageBean);
    SubscribeData subscribeData = pageBean.getSubscribeData();
    if(subscribeData == null) return;
    List<SubscribeData.SubscribeItem> subscribeItems = subscribeData.getSubscribeItems();
    // One statistic is sent per plan; for example, two plans on page style 1 send two events with
    // entrance "1".
    for(SubscribeData.SubscribeItem item : subscribeItems) {
      SubscribeStatistic.reportSubscribeEvent(item.getSubscribeId(), pageStyle + "");
    }
  }

  public void startPurchase(Context context, String subName, int pageStyle) {
    SubscribeManager.getInstance().startPurchase(context, subName, pageStyle);
    // The click broadcast goes out once billing creation has been requested, without waiting for
    // the purchase result.
    SubscribeManager.getInstance().sendClickPayBroadcast();
  }


  public void unregisterReceiver() {
    SubscribeManager.getInstance().unregisterReceiver(payResultReceiver);
  }
}
