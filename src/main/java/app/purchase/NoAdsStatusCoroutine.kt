/*
 * Asks the in-app purchases manager whether the given product is purchased, stores the yes/no
 * result in settings under is_no_ads_purchased, and returns what settings then hold for that key,
 * defaulting to false.
 */
package app.purchase

import android.content.Context
import com.bravovik.remotefortcl.ads.inapp.InAppPurchasesManager
import com.bravovik.remotefortcl.ads.inapp.ProductPurchasedStatus
import common.AppContext
import kotlinx.coroutines.CoroutineScope

suspend fun checkNoAdsStatus(
    scope: CoroutineScope,
    context: Context,
    productId: String
): Boolean {
    val manager: InAppPurchasesManager = InAppPurchasesManager.getInstance(context)
    val status: ProductPurchasedStatus = manager.isProductPurchased(productId, true)
    val purchased: Boolean = status == ProductPurchasedStatus.PURCHASED
    AppContext.settings().putBoolean("is_no_ads_purchased", purchased)
    return AppContext.settings().getBoolean("is_no_ads_purchased", false)
}
