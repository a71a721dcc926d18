// Stand-in for the Google Play Billing purchases listener (see BillingClient): it only ever hears of no purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
