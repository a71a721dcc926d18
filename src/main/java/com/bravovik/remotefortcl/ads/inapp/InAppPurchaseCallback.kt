package com.bravovik.remotefortcl.ads.inapp

import com.android.billingclient.api.Purchase

/** Hears the end of a purchase flow: the store's response code, and the purchase if one came. */
interface InAppPurchaseCallback {
    fun onPurchaseResult(responseCode: Int, purchase: Purchase?)
}
