// Stand-in for the com.cs subscribe SDK's PageListener: handed the page data and the page's event
// reporter, so that the app opens its paywall.
package com.cs.bd.subscribe.client.custom;

public interface PageListener {
    void showPage(SubscribeData subscribeData, CustomEvent customEvent);
}
