package com.bravovik.remotefortcl.removeads

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.dispatch.TaskRunner2
import app.purchase.checkNoAdsStatus
import app.removeads.ProductPriceLoader
import app.removeads.RemoveAdsClickHandler
import app.removeads.RemoveAdsStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.ads.inapp.InAppPurchaseCallback
import com.bravovik.remotefortcl.databinding.ActivityRemoveAdsBinding
import common.AppContext
import kotlinx.coroutines.launch

/**
 * The no-ads purchase: the price from the store, a button that buys, checks the store again or
 * leaves, as the status says. Whether ads show is decided by the stored purchase check alone.
 */
class RemoveAdsActivity : BaseActivity(), InAppPurchaseCallback {

    lateinit var binding: ActivityRemoveAdsBinding
    var productDetailsList: List<ProductDetails>? = null
    var status: RemoveAdsStatus = RemoveAdsStatus.SERVER_ERROR
    var clickCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoveAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The counter's tag counts the easter-egg rounds (RemoveAdsClickHandler kind 0), which taps
        // on the title play; they change nothing of the purchase.
        binding.counterView.tag = 0
        val easterEgg = RemoveAdsClickHandler(this, 0)
        binding.counterView.setOnClickListener { easterEgg(it) }
        val clickHandler = RemoveAdsClickHandler(this, 1)
        binding.actionButton.setOnClickListener { clickHandler(it) }

        if (AppContext.prefs().getBoolean("is_no_ads_purchased", false)) {
            updateStatus(RemoveAdsStatus.PURCHASED, getString(R.string.no_ads_user_paid_now), getString(R.string.remove_ads_status_purchased_btn))
        } else {
            lifecycleScope.launch { ProductPriceLoader(this@RemoveAdsActivity).load() }
        }
    }

    fun updateStatus(status: RemoveAdsStatus, description: String, buttonText: String) {
        this.status = status
        binding.descriptionView.text = description
        binding.actionButton.text = buttonText
        // The content fades in once the first status is known (TaskRunner2 kind 4).
        binding.mainContainer.post(TaskRunner2(this, 4))
    }

    /** Asks the store again; the stored purchase check is what it finds. */
    fun restorePurchases() {
        lifecycleScope.launch {
            if (checkNoAdsStatus(this, this@RemoveAdsActivity, getString(R.string.no_ads_product_id))) {
                updateStatus(RemoveAdsStatus.PURCHASED, getString(R.string.no_ads_user_paid_now), getString(R.string.remove_ads_status_purchased_btn))
            } else {
                ProductPriceLoader(this@RemoveAdsActivity).load()
            }
        }
    }

    /** The store's answer to a purchase; only a bought product changes the stored check. */
    override fun onPurchaseResult(responseCode: Int, purchase: Purchase?) {
        if (responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
            AppContext.prefs().putBoolean("is_no_ads_purchased", true)
            updateStatus(RemoveAdsStatus.PURCHASED, getString(R.string.no_ads_user_paid_now), getString(R.string.remove_ads_status_purchased_btn))
        }
    }
}
