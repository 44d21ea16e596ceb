// Plain stand-in for Play Billing's Purchase (not served here): a completed purchase of one product id.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
