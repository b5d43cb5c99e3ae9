// Stand-in for the com.cs subscribe SDK's Billing (its Google Play billing client), made by
// SubscribeSdk.createBilling. See SubscribeSdk for what the stand-in answers.
package com.cs.bd.subscribe.billing;

public abstract class Billing {

    public interface Listener {
        void onBillingClientSetupFinished();

        void onQueryPurchasesFinished(PurchaseResult result);

        void onPurchasesUpdated(PurchaseResult result);
    }

    /** Launches the purchase of sku (type "subs"); the outcome goes to Listener.onPurchasesUpdated. */
    public abstract void launchPurchase(String sku, String type);

    /** Unbinds the client; no callback arrives after it. */
    public abstract void release();
}
