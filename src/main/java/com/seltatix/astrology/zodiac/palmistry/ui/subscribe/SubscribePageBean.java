/*
 * A serializable holder pairing the style id chosen by the subscribe SDK with its page data and
 * custom event hook. SubscribeManager fills it through the three-argument constructor, while
 * SubscribeModelImpl builds its default through the no-argument constructor and setters.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import com.cs.bd.subscribe.client.custom.SubscribeData;

import java.io.Serializable;

public class SubscribePageBean implements Serializable {

  private int styleId;
  private SubscribeData subscribeData;
  /**
   * Null in the model's default bean; SubscribeManager calls onShow and onExit only on beans built
   * by the SDK listener.
   */
  private com.cs.bd.subscribe.client.custom.CustomEvent customEvent;

  public SubscribePageBean() {
  }

  public SubscribePageBean(int styleId,
                           SubscribeData subscribeData,
                           com.cs.bd.subscribe.client.custom.CustomEvent customEvent) {
    this.styleId = styleId;
    this.subscribeData = subscribeData;
    this.customEvent = customEvent;
  }

  public int getStyleId() {
    return styleId;
  }

  public void setStyleId(int styleId) {
    this.styleId = styleId;
  }

  public SubscribeData getSubscribeData() {
    return subscribeData;
  }

  public void setSubscribeData(SubscribeData subscribeData) {
    this.subscribeData = subscribeData;
  }

  public com.cs.bd.subscribe.client.custom.CustomEvent getCustomEvent() {
    return customEvent;
  }

  public void setCustomEvent(com.cs.bd.subscribe.client.custom.CustomEvent customEvent) {
    this.customEvent = customEvent;
  }
}
