// Stand-in for the com.cs subscribe SDK's PurchaseResult: whether a query or purchase succeeded,
// and the purchases it found or made.
package com.cs.bd.subscribe.billing;

import java.util.List;

public class PurchaseResult {

    private final boolean success;
    private final List<Purchase> purchases;

    public PurchaseResult(boolean success, List<Purchase> purchases) {
        this.success = success;
        this.purchases = purchases;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
