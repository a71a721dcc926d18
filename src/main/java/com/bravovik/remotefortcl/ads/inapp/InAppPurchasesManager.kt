/*
 * Wraps the Play Billing client in a single shared instance that connects on demand, launches
 * purchases, acknowledges them and caches the list of owned in-app purchases. getInstance builds
 * the client once, with this object as its purchase listener. Every query first goes through
 * getConnectedBillingClient, which reuses a ready client or waits for startConnection to finish.
 * buyProduct stores the caller's callback and launches the flow. Results arrive in
 * onPurchasesUpdated, which acknowledges each purchase, reports to that callback and marks the
 * purchase cache stale.
 */
package com.bravovik.remotefortcl.ads.inapp

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InAppPurchasesManager private constructor() : PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null
    private var callback: InAppPurchaseCallback? = null
    private var latestPurchases: List<Purchase>? = null
    /**
     * True only after queryPurchasesAsync returned a non-null list; while false, latestPurchases
     * is not used as a cache.
     */
    private var latestPurchasesFetched: Boolean = false

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Any purchase event, whether success or failure, marks the cache stale so the next
        // isProductPurchased or fetchPurchasesList call queries again.
        latestPurchasesFetched = false
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Each purchase in the batch is acknowledged on its own, so the callback fires once
            // per purchase.
            purchases.forEach { purchase ->
                val purchaseToken = purchase.purchaseToken
                acknowledgePurchase(purchaseToken, purchase)
            }
        } else {
            // Cancellations, errors, or an OK with no list reach the callback with a null
            // purchase; nothing is reported if buyProduct never set a callback.
            callback?.onPurchaseResult(responseCode, null)
        }
    }

    private fun acknowledgePurchase(purchaseToken: String, purchase: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // Requires init to have built the client; the callback receives the acknowledge response
        // code, not the code of the original purchase result.
        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            callback?.onPurchaseResult(billingResult.responseCode, purchase)
        }
    }

    private suspend fun connectBillingClient(): Boolean {
        return withContext(Dispatchers.IO) {
            // The deferred turns the listener callbacks into a suspend result: whichever listener
            // method fires first decides the value, and later complete calls have no effect.
            val deferred = CompletableDeferred<Boolean>()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    deferred.complete(false)
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        deferred.complete(true)
                    } else {
                        deferred.complete(false)
                    }
                }

            })
            deferred.await()
        }
    }

    suspend fun getConnectedBillingClient(): BillingClient? {
        return withContext(Dispatchers.IO) {
            // A ready client is returned without reconnecting; otherwise one connection attempt is
            // made, and null means it failed.
            if (billingClient!!.isReady) return@withContext billingClient
            val isConnected = connectBillingClient()
            if (isConnected) return@withContext billingClient
            else return@withContext null
        }
    }

    suspend fun buyProduct(activity: AppCompatActivity, product: ProductDetails, callback: InAppPurchaseCallback): Boolean {
        return withContext(Dispatchers.IO) {
            // Returns false only when no connection could be made; true means the flow was
            // launched, not that the purchase succeeded.
            val billingClient = getConnectedBillingClient() ?: return@withContext false
            // The callback is replaced on every call, so only the most recent buyer receives
            // onPurchasesUpdated results.
            this@InAppPurchasesManager.callback = callback
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)

            return@withContext true
        }
    }

    /**
     * Called by getInstance; every other method dereferences billingClient and needs this to have
     * run first.
     */
    fun init(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    suspend fun fetchPurchasesList(): List<Purchase>? {
        return withContext(Dispatchers.IO) {

            // A valid cached list is returned as is, even when it is empty.
            if (latestPurchasesFetched) return@withContext latestPurchases

            // Query for purchases
            val billingClient = getConnectedBillingClient() ?: return@withContext ArrayList()

            var deferred = CompletableDeferred<List<Purchase>?>()
            billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP) { _, purchases ->
                deferred.complete(purchases)
            }
            val response = deferred.await()

            latestPurchases = response
            // A null response leaves the cache marked as not fetched.
            latestPurchasesFetched = response != null

            return@withContext latestPurchases
        }
    }

    suspend fun fetchProductsDetails(productList: List<QueryProductDetailsParams.Product>): Pair<BillingResult, List<ProductDetails>> {
        // Unlike the other suspend methods, this one is not wrapped in withContext and runs on the
        // caller's dispatcher.
        val deferred = CompletableDeferred<Pair<BillingResult, List<ProductDetails>>>()

        // Without a connection, a locally built BILLING_UNAVAILABLE result is returned with an
        // empty list.
        val billingClient = getConnectedBillingClient() ?: run {
            val billingResult = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                .build()
            return Pair(billingResult, ArrayList())
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        // Both branches complete the same way, so callers must check the response code in the
        // returned pair themselves.
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                deferred.complete(Pair(billingResult, productDetailsList))
            } else {
                deferred.complete(Pair(billingResult, productDetailsList))
            }
        }

        return deferred.await()
    }

    suspend fun isProductPurchased(productId: String, forceCheck: Boolean = false): ProductPurchasedStatus {
        return withContext(Dispatchers.IO) {
            // Example: if the cache holds a PURCHASED purchase listing the id, the result is
            // PURCHASED with no query; if the only match is PENDING, the result is
            // DIDNT_PURCHASED.
            if ((!forceCheck) && latestPurchasesFetched && latestPurchases != null) {
                val purchases = latestPurchases!!
                for (purchase in purchases) {
                    if (purchase.products.contains(productId) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        return@withContext ProductPurchasedStatus.PURCHASED
                    }
                }
                return@withContext ProductPurchasedStatus.DIDNT_PURCHASED
            } else {
                fetchPurchasesList()
                if (latestPurchasesFetched)
                    // After a successful fetch, the recursive call uses forceCheck false and so
                    // answers from the fresh cache in one more step.
                    return@withContext isProductPurchased(productId)
                else
                    return@withContext ProductPurchasedStatus.FAILED_TO_FETCH
            }
        }
    }

    /**
     * Holds the single instance, which getInstance creates on first use.
     */
    object HOLDER {
        var INSTANCE: InAppPurchasesManager? = null
    }


    companion object {

        /**
         * The context only matters on the first call; later calls return the existing instance and
         * ignore it.
         */
        fun getInstance(context: Context): InAppPurchasesManager {
            if (HOLDER.INSTANCE == null) {
                HOLDER.INSTANCE = InAppPurchasesManager()
                HOLDER.INSTANCE!!.init(context)
            }
            return HOLDER.INSTANCE!!
        }
    }


}
