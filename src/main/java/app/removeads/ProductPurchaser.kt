/*
 * Starts buying the remove-ads product from the details list the activity already holds, and shows
 * a short toast when buyProduct returns false.
 */
package app.removeads

import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.ads.inapp.InAppPurchasesManager
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import android.widget.Toast

class ProductPurchaser(
    private val activity: RemoveAdsActivity
) {
    suspend fun purchase() {
        // Returns without feedback when the list has not been loaded (null) or does not contain
        // the product.
        val products = activity.productDetailsList ?: return
        val productToBuy = products.firstOrNull {
                product ->
            product.productId == activity.getString(R.string.no_ads_product_id)
        } ?: return

        if (!InAppPurchasesManager.getInstance(activity).buyProduct(activity, productToBuy, activity)) {
            Toast.makeText(activity, activity.getString(R.string.no_ads_buy_error), Toast.LENGTH_SHORT).show()
        }
    }
}
