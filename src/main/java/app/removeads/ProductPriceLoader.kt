/*
 * Loads the price of the remove-ads product from the billing library and shows it on the
 * remove-ads screen. load reads the product id from resources and calls checkNoAdsStatus. It then
 * queries details for that one id and stores the returned list on the activity. Finally it sets
 * the status to not-purchased with the price, or to server error when the query fails.
 */
package app.removeads

import app.purchase.checkNoAdsStatus
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.ads.inapp.InAppPurchasesManager
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity

class ProductPriceLoader(
    private val activity: RemoveAdsActivity
) {
    /**
     * Assigned at the start of load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productId: String

    suspend fun load() {
        productId = activity.getString(R.string.no_ads_product_id)

        checkNoAdsStatus(activity.lifecycleScope, activity, activity.getString(R.string.no_ads_product_id))
        val productIds = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .build()
        )

        val queryProductsDetailsResult = InAppPurchasesManager
            .getInstance(activity)
            .fetchProductsDetails(productIds)
        // Only response code OK reads the details; every other code shows the server-error status.
        when (queryProductsDetailsResult.first.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The list is stored even when it lacks the product, and then the status is left
                // unchanged; a null list stores null.
                activity.productDetailsList = queryProductsDetailsResult.second?.also {
                    it.firstOrNull { it.productId == productId }?.also {
                        // The !! throws NullPointerException when the product has no one-time
                        // purchase offer.
                        val originalPrice = it.oneTimePurchaseOfferDetails!!.formattedPrice
                        val description = "${activity.getString(R.string.remove_ads_status_did_not_purchase_description)} [$originalPrice]"
                        activity.updateStatus(RemoveAdsStatus.DID_NOT_PURCHASE, description, activity.getString(R.string.remove_ads_status_did_not_purchase_btn))
                    }
                }
            }

            else -> {
                val layoutDescription = activity.getString(R.string.remove_ads_status_server_error_description)
                activity.updateStatus(RemoveAdsStatus.SERVER_ERROR, layoutDescription, activity.getString(R.string.remove_ads_status_server_error_btn))
            }
        }
    }
}
