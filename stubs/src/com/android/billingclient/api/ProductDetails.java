// Stand-in for Google Play Billing product details (see BillingClient): every product is offered at the stand-in's fixed price.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Locale;

public class ProductDetails {
    private static final double STAND_IN_PRICE = 1.99;
    private final String productId;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId) {
        this.productId = productId;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(
                NumberFormat.getCurrencyInstance(Locale.US).format(STAND_IN_PRICE));
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
