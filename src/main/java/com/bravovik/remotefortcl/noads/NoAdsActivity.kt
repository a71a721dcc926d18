/*
 * Lets the user buy the no-ads product and shows on a view flipper whether it is paid. onCreate
 * inflates the binding and sets up the status bar and flipper animations, and each onResume
 * launches refreshPurchases. onPayClick finds the no-ads entry in skuDetails and starts the
 * purchase through InAppPurchasesManager, with this activity as the callback. A successful
 * onPurchaseResult marks the purchase in AdsManager and switches the flipper to the paid child.
 */
package com.bravovik.remotefortcl.noads

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.bravovik.remotefortcl.R
import ads.AdsManager
import com.bravovik.remotefortcl.ads.inapp.InAppPurchaseCallback
import com.bravovik.remotefortcl.ads.inapp.InAppPurchasesManager
import com.bravovik.remotefortcl.databinding.ActivityNoAdsBinding
import toasts.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoAdsActivity : AppCompatActivity(), InAppPurchaseCallback {

    lateinit var binding: ActivityNoAdsBinding
    var paymentPending = false
    /**
     * While this is null, onPayClick does nothing, so it must be filled before the pay button can
     * start a purchase.
     */
    var skuDetails: List<SkuDetails>? = null

    companion object {
        const val STATE_UNPAID = 0
    }


    fun showPaidState() {
        binding.noAdsUserPaidTv.setText(R.string.no_ads_user_paid_now)
        // Child index 1 is the paid view, and its text is set before the flip so it shows with the
        // right message.
        showFlipperChild(1)
    }

    // shows the flipper pay/not paid or paid now
    fun showFlipperChild(childIndex:Int) {
        // Setting displayedChild runs the in and out animations, so the check keeps them from
        // replaying when the child is already shown.
        if(binding.payFlipper.displayedChild != childIndex){
            binding.payFlipper.displayedChild = childIndex
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val freeze = R.anim.freeze
        val slideOutRight = R.anim.slide_out_left
        // This runs after super.onBackPressed, so the given enter and exit animations apply to the
        // closing transition of this activity.
        overridePendingTransition(freeze, slideOutRight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNoAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        paymentPending = false

        // set the status bar color (ofc, besides the api requirement)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {

                // clear FLAG_TRANSLUCENT_STATUS flag:
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // finally change the color
                statusBarColor = ContextCompat.getColor(context, android.R.color.black)
            }
        }

        // set the flipper animations
        binding.payFlipper.apply {
            // With these set, each change of displayedChild slides the old child out and the new
            // one in.
            setInAnimation(this@NoAdsActivity, android.R.anim.slide_in_left)
            setOutAnimation(this@NoAdsActivity, android.R.anim.slide_out_right)
        }
    }

    fun onPayClick(view: View) {
        // Start the purchase flow with the final settings determined.
        lifecycleScope.launch(Dispatchers.Main) {
            skuDetails?.apply {
                for (skuDetail: SkuDetails in this) {
                    // Request payment for the no-ads product:
                    if (skuDetail.sku == getString(R.string.no_ads_product_id)) {
                        val releaseInAppBought =
                            InAppPurchasesManager.getInstance(this@NoAdsActivity)
                                .buyProduct(
                                    this@NoAdsActivity, skuDetail, this@NoAdsActivity
                                )
                        // A false return from buyProduct means the purchase flow could not start,
                        // so the user sees an error toast.
                        if (!releaseInAppBought) {
                            ToastHelper.show(this@NoAdsActivity, R.string.no_ads_buy_error)
                        }
                        // Only the first entry whose sku matches the product id is used.
                        break // break the loop
                    }
                }
            }
        }
    }

    override fun onPurchaseResult(responseCode: Int, purchase: Purchase?) {
        // Any other response code is ignored, so the flipper keeps its current child and the
        // purchase argument is not read.
        if (responseCode == BillingResponseCode.OK) {
            AdsManager.getInstance().setNoAdsPurchased(true)
            showPaidState()
        }
    }

    override fun onResume() {
        // The refresh runs in lifecycleScope, so it happens on every resume and stops when the
        // activity is destroyed.
        lifecycleScope.launch {
            refreshPurchases(this@NoAdsActivity)
        }
        super.onResume()
    }


}
