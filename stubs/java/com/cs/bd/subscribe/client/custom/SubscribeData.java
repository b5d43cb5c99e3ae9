// Stand-in for the com.cs subscribe SDK's SubscribeData: the paywall's texts, the item selected by
// default (1 the first, the monthly one) and its items (title, subtitle, sku, "month"/"year" label).
package com.cs.bd.subscribe.client.custom;

import java.io.Serializable;
import java.util.List;

public class SubscribeData implements Serializable {

    private String subTitle;
    private String buttonConfirmText;
    private String moreText;
    private int defaultSelectPrice;
    private List<SubscribeItem> subscribeItems;

    public SubscribeData() {
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButtonConfirmText() {
        return buttonConfirmText;
    }

    public void setButtonConfirmText(String buttonConfirmText) {
        this.buttonConfirmText = buttonConfirmText;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public int getDefaultSelectPrice() {
        return defaultSelectPrice;
    }

    public void setDefaultSelectPrice(int defaultSelectPrice) {
        this.defaultSelectPrice = defaultSelectPrice;
    }

    public List<SubscribeItem> getSubscribeItems() {
        return subscribeItems;
    }

    public void setSubscribeItems(List<SubscribeItem> subscribeItems) {
        this.subscribeItems = subscribeItems;
    }

    public static class SubscribeItem implements Serializable {
        private String itemTitle;
        private String itemSubTitle;
        private String subscribeId;
        private String label;

        public SubscribeItem() {
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemSubTitle() {
            return itemSubTitle;
        }

        public void setItemSubTitle(String itemSubTitle) {
            this.itemSubTitle = itemSubTitle;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
