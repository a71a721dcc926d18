/*
 * Walks the user through wake-on-LAN setup one WakeOnLanItem at a time, using a list and device
 * properties passed in the launching intent. onCreate reads both extras, fills the MAC field from
 * a preference keyed as adapterName_deviceName_macAddress, wires the save button, toolbar and
 * optional banner, and leaves the item container transparent. onResume then calls refreshItem,
 * which fades the container out, resets and refills the views for currentIndex, and fades it back
 * in. The previous, next and back actions move currentIndex by one within the list; back on the
 * first step asks for confirmation before leaving.
 */
package com.bravovik.remotefortcl.wakeonlan.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ac.MacClickListener
import bd.TextViewHelper
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.views.IfForSomeReasonType
import fd.DialogFactory
import hd.ConnectedDeviceProps
import hd.WakeOnLanItem
import id.WakeOnLanViewModel
import id.WakeOnLanViewModelFactory
import kd.YouTubeHelper
import ads.BannerAds
import billing.AdsEligibility
import common.AppContext
import com.bravovik.remotefortcl.databinding.ActivityWakeOnLanBinding as WakeOnLanBinding

class WakeOnLanActivity : AppCompatActivity() {

    lateinit var binding: WakeOnLanBinding
    lateinit var items: List<WakeOnLanItem>
    /**
     * Position in items of the step on screen; the navigation guards keep it between 0 and
     * items.size - 1.
     */
    var currentIndex: Int = INITIAL_INDEX
    lateinit var connectedDeviceProps: ConnectedDeviceProps
    var youTubeHelper: YouTubeHelper? = null

    private val viewModel: WakeOnLanViewModel by viewModels {
        WakeOnLanViewModelFactory(this)
    }

    private val checkAndSaveListener = MacClickListener(this)

    companion object {
        const val INITIAL_INDEX = 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WakeOnLanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must be present: a missing extra makes these non-null casts throw during
        // onCreate.
        items = intent.getSerializableExtra("wol_items") as List<WakeOnLanItem>
        connectedDeviceProps = intent.getSerializableExtra("connected_device_props") as ConnectedDeviceProps


        binding.ifForSomeReasonContainer.populate(
            connectedDeviceProps.adapterName, IfForSomeReasonType.WAKE_UP)

        // 1. load saved mac address

        AppContext.prefs().getString(
            String.format(
                "%s_%s_%s",
                connectedDeviceProps.adapterName,
                connectedDeviceProps.deviceName,
                connectedDeviceProps.macAddress
            ), null
        )?.let { binding.wakeOnLanItem.macAddrField.setText(it) }

        // 2. set up save button for mac address
        binding.wakeOnLanItem.checkAndSaveBtn.setOnClickListener(checkAndSaveListener)

        // 3. set up toolbar and back navigation
        setSupportActionBar(binding.toolbar)
        // These !! calls rely on setSupportActionBar on the line above having set the bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // 4. setup animation
        binding.itemContainer.alpha = 0f

        // 5. set up ads
        if (AdsEligibility.getInstance().shouldShowAds()) {
            // When ads are eligible, the preference "ADS_banner_wake_on_lan" must exist, or the !!
            // throws.
            val bannerAdId = AppContext.prefs().getString("ADS_" + "banner_wake_on_lan", null)!!
            BannerAds.createBannerAdDefault(this, binding.adsContainer, bannerAdId, 0)
        }
    }

    /**
     * At index 0 this does nothing.
     */
    fun OnPreviousClick(view: View) {
        if (currentIndex <= 0) return
        currentIndex -= 1
        // currentIndex is changed before refreshItem, so the fade-out callback reads the new step.
        refreshItem { }
    }

    /**
     * At the last item this does nothing.
     */
    fun onNextClick(view: View) {
        // Example: with 3 items, index 2 is not below 2, so it returns. An empty list gives -1
        // here, so it also returns.
        if (currentIndex >= items.size - 1) return
        currentIndex += 1
        refreshItem { }
    }

    /**
     * Uses the MAC field's window token, so the keyboard opened by typing a MAC is dismissed
     * before a step changes.
     */
    private fun hideKeyboard() {
        val view = binding.wakeOnLanItem.macAddrField
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    /**
     * Animates alpha over 500 ms, and the callback runs from withEndAction, after the animation
     * ends.
     */
    private fun fadeContent(targetAlpha: Float, doOnEnd: () -> Unit) {
        binding.itemContainer.animate()
            .alpha(targetAlpha)
            .setDuration(500)
            .withEndAction { doOnEnd() }
            .start()
    }

    /**
     * All view changes happen inside the fade-out end action, so the swap is hidden. onFinish runs
     * only after the fade-in completes.
     */
    private fun refreshItem(onFinish: () -> Unit) {
        hideKeyboard()
        fadeContent(0f) {

            // update previous and next button
            val canGoBack = currentIndex != 0
            // Example: with 4 items at index 3, 3 < 3 is false, so next is hidden. At index 0
            // previous is hidden.
            val canGoForward = currentIndex < items.size - 1

            // fails fast on an index outside the list
            items[currentIndex]

            // reset data
            TextViewHelper.applyText(binding.wakeOnLanItem.title, null)
            TextViewHelper.applyText(binding.wakeOnLanItem.topDescription, null)
            binding.wakeOnLanItem.ytContainer.visibility = View.GONE
            // Detaches the player from the lifecycle and releases any helper before the next step
            // is shown.
            this.lifecycle.removeObserver(binding.wakeOnLanItem.ytPlayer)
            youTubeHelper?.release()
            TextViewHelper.applyText(binding.wakeOnLanItem.bottomDescription, null)
            // The MAC input and save button stay hidden unless the new item sets asksForMac.
            binding.wakeOnLanItem.macAddrField.visibility = View.GONE
            binding.wakeOnLanItem.checkAndSaveBtn.visibility = View.GONE
            binding.previousBtn.visibility = if (canGoBack) View.VISIBLE else View.GONE
            binding.nextBtn.visibility = if (canGoForward) View.VISIBLE else View.GONE
            TextViewHelper.applyText(binding.supplement, null)

            // show the step
            val item = items[currentIndex]
            TextViewHelper.applyText(binding.wakeOnLanItem.title, item.title)
            TextViewHelper.applyText(binding.wakeOnLanItem.topDescription, item.topDescription)
            TextViewHelper.applyText(binding.wakeOnLanItem.bottomDescription, item.bottomDescription)
            TextViewHelper.applyText(binding.supplement, item.supplement)
            if (item.asksForMac) {
                binding.wakeOnLanItem.macAddrField.visibility = View.VISIBLE
                binding.wakeOnLanItem.checkAndSaveBtn.visibility = View.VISIBLE
            }

            fadeContent(1f) {
                onFinish()
            }
        }
    }

    /**
     * onCreate left the container at alpha 0, so this first call fades the current step in. The
     * call also repeats on every resume.
     */
    override fun onResume() {
        super.onResume()
        refreshItem { }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Back handling is done by onBackPressed above, and false is returned afterwards.
        return false
    }

    override fun onBackPressed() {
        hideKeyboard()

        // Only on the first step does back show the exit dialog, where the positive choice
        // finishes via super.onBackPressed. Otherwise it steps back like the previous button.
        if (currentIndex == 0)
            DialogFactory.show(
                this,
                getString(R.string.are_you_sure),
                getString(R.string.you_havent),
                getString(R.string.exit),
                getString(R.string.go_back_capitalize),
                positiveCallback = {
                    super.onBackPressed()
                }
            ).show()
        else
            OnPreviousClick(binding.previousBtn)
    }
}
