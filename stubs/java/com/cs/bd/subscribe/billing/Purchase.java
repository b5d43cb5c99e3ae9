// Stand-in for the com.cs subscribe SDK's Purchase: one purchase's order id and sku.
package com.cs.bd.subscribe.billing;

public class Purchase {

    private final String orderId;
    private final String sku;

    public Purchase(String orderId, String sku) {
        this.orderId = orderId;
        this.sku = sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }
}
