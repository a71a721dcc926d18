// Stand-in for a Google Play Billing purchase (see BillingClient): the stand-in never makes one, since nothing is ever bought.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String purchaseToken;
    private final List<String> products;
    private final int purchaseState;

    private Purchase(String purchaseToken, List<String> products, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.products = products;
        this.purchaseState = purchaseState;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
