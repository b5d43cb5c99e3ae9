/*
 * Supplies the subscribe page's bean: the SDK-built one cached in SubscribeManager when there is
 * one, otherwise a fixed default with two plans.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SubscribeModelImpl extends BaseModel implements SubscribeContract.SubscribeModel {

  private SubscribePageBean pageBean;

  @Override
  public SubscribePageBean getPageBean() {
    // getOrInitPageBean can return null when no SDK bean is cached yet, so the check below is the
    // normal fallback path rather than an error case.
    this.pageBean = SubscribeManager.getInstance().getOrInitPageBean();
    if(pageBean == null) {
      pageBean = createDefaultPageBean();
    }
    return pageBean;
  }

  /**
   * ab 测没下载下来的情况下，给一个默认的配置
   */
  private SubscribePageBean createDefaultPageBean() {
    SubscribeData subscribeData = new SubscribeData();
    subscribeData.setSubTitle("Unlock All Future Predictions To Know More About Your Soul");
    subscribeData.setButtonConfirmText("Continue");
    subscribeData.setMoreText("3 Day Free Trial, Automatically extends to a monthly or yearly subscription. Cancel anytime.");
    //默认打开的是第二个条目
    subscribeData.setDefaultSelectPrice(2);
    List<SubscribeData.SubscribeItem> subscribeItems = new ArrayList<>();
    // Items are added monthly first, then yearly, so the list order the page sees is month, year.
    SubscribeData.SubscribeItem item1 = new SubscribeData.SubscribeItem();
    item1.setItemTitle("Monthly: $25.99/mon");
    item1.setItemSubTitle("Automatically extends to a monthly subscription for 25.99/month. Cancel anytime.");
    item1.setSubscribeId("com.psychic.love.test.fortune.teller.m1");
    item1.setLabel("month");
    SubscribeData.SubscribeItem item2 = new SubscribeData.SubscribeItem();
    item2.setItemTitle("Yearly: 3 DAY FREE TRIAL");
    item2.setItemSubTitle("then extends to a yearly subscription for 95.88/year. Cancel anytime.");
    item2.setSubscribeId("com.psychic.love.test.fortune.teller.y1");
    item2.setLabel("year");
    subscribeItems.add(item1);
    subscribeItems.add(item2);
    subscribeData.setSubscribeItems(subscribeItems);

    // The default bean has style 1 and no custom event. It stays in this model only and is never
    // stored in SubscribeManager, so the manager's event reports skip it.
    SubscribePageBean pageBean = new SubscribePageBean();
    pageBean.setStyleId(1);
    pageBean.setSubscribeData(subscribeData);
    return pageBean;
  }
}
