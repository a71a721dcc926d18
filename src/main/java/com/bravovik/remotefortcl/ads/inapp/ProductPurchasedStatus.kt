package com.bravovik.remotefortcl.ads.inapp

/** The answer of InAppPurchasesManager.isProductPurchased. */
enum class ProductPurchasedStatus {
    PURCHASED,
    DIDNT_PURCHASED,
    FAILED_TO_FETCH,
}
