// Stand-in for the older Google Play Billing product details type (see BillingClient); the stand-in never makes one.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    private SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
