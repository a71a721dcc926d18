/*
 * Lets the user enter a device IP by hand, and needs a ManualConnectionBundle in the intent:
 * without one the activity finishes at once. With a bundle, it lists the bundle's instruction
 * strings, attaches an IP filter to the input field and, on Wi-Fi, prefills the local subnet.
 * resolveDevice turns a typed IP into a saved device, reusing a stored one when the IP matches
 * exactly. An optional player is released and cleared in onStop, and onResume rereads the same
 * bundle and hides the header whenever no player is held. The toolbar up arrow and system back
 * both go through the back-press dispatcher.
 */
package com.bravovik.remotefortcl.manualconnection

import actions.ActionHandler
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.media3.exoplayer.ExoPlayer
import app.slideshow.BackPressHandler
import ads.BannerAds
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import app.devices2.IpAddressInputFilter
import app.devices2.enterFullscreen
import app.devices2.exitFullscreen
import connectionbundle.ManualConnectionBundle
import common.AppContext
import app.dialog2.DialogWindowHelper
import viewsupport.InstructionsType
import com.bravovik.remotefortcl.databinding.ActivityManualConnectionBinding as ScreenBinding
import app.helpers.CommonUtils
import playerbase.DeviceStore
import zenveza.setup.ZenveZaHelper
import billing.AdsEligibility
import savedDevices.SavedDevicesStore
import com.bravovik.remotefortcl.addtomodulesssss.views.InstructionalLinearLayout
import app.touch.feedback.ScaleTouchListener

class ManualConnectionActivity : DeviceStore() {

    lateinit var binding: ScreenBinding
    /**
     * Nullable because onStop releases it and sets it back to null; onResume and onDestroy both
     * check it.
     */
    var player: ExoPlayer? = null
    var pendingConnect = false
    val backPressHandler =
        BackPressHandler(this, 5)
    val touchListener = ScaleTouchListener(ActionHandler(this, 2), 0.0f)

    /**
     * Forwards state 1 as attach and 2 as detach to the first dialog found; other values, or
     * finding no dialog, do nothing.
     */
    override fun onDialogState(dialogState: Int) {
        val dialog = DialogWindowHelper.findDialogs(this)?.firstOrNull() ?: return
        when (dialogState) {
            1 -> dialog.onAttach()
            2 -> dialog.onDetach()
        }
    }

    override fun onEnterFullscreen() = enterFullscreen()

    override fun onExitFullscreen() = exitFullscreen()

    override fun onEnterFullscreenFallback() = enterFullscreen()

    override fun onExitFullscreenFallback() = exitFullscreen()

    /**
     * Returns the saved device with this IP, or a new one named after the last part of the IP.
     */
    suspend fun resolveDevice(deviceIp: String): SavedContactableDevice {
        // if found one exactly with that IP, use it
        SavedDevicesStore.getSavedDevices(false).firstOrNull { CommonUtils.getIp(it) == deviceIp }
            ?.let { return it }


        val theName = deviceIp.replace(",", ".")
        val split = theName.split(".")
        val lastDigit = split.lastOrNull()?.let { "Device $it" }

        return SavedContactableDevice.createSavedDevice(
            ContactableDevice(
                lastDigit ?: deviceIp,
                deviceIp
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        val extra: Any? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("manual_connection_bundle", ManualConnectionBundle::class.java)
        } else {
            intent.getSerializableExtra("manual_connection_bundle") as? ManualConnectionBundle
        }
        val bundle = extra as? ManualConnectionBundle
        if (bundle == null) {
            finish()
            return
        }

        binding.instructionsView.apply {
            bundle.instructions.forEach {
                InstructionalLinearLayout.addLabel(this, context.getString(it))
            }
        }

        // Single line with the Done action and the IP filter attached.
        binding.inputField.apply {
            filters = arrayOf<InputFilter>(IpAddressInputFilter())
            imeOptions = EditorInfo.IME_ACTION_DONE
            setLines(1)
        }

        // On Wi-Fi, prefill the network part of the local address
        val connectivityManager =
            AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, capabilities is null and the check below is false, so the field
        // stays empty.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            CommonUtils.getLocalIpAddress()?.let {
                binding.inputField.setText(it.substringBeforeLast(".") + ".")
            }
        }

        binding.helpView.setupHelpText("TCLAdapter", InstructionsType.MANUAL_IP)
        binding.bodyLayout.setOnTouchListener(touchListener)


        AdsEligibility.getInstance().apply {
            if (
                shouldShowAds()
            ) {
                BannerAds.createBannerAdDefault(
                    this@ManualConnectionActivity,
                    binding.titleView,
                    ZenveZaHelper.readStringPref(AppContext.getPreferences(), "ADS_" + "banner_learn_more")!!,
                    8
                )
            }
        }

        // Set up the toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // onSupportNavigateUp also calls the dispatcher, so the toolbar arrow and system back both
        // go where this callback is registered.
        onBackPressedDispatcher.addCallback(backPressHandler)
    }

    // Handle toolbar back button
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onResume() {
        super.onResume()
        val extra: Any? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("manual_connection_bundle", ManualConnectionBundle::class.java)
        } else {
            intent.getSerializableExtra("manual_connection_bundle") as? ManualConnectionBundle
        }
        // The header is hidden only when the intent still carries the bundle and no player is
        // held.
        if (extra !is ManualConnectionBundle) return
        if (player != null) return
        binding.headerView.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // The player is stopped and released, then nulled so later callbacks see no player.
        player?.apply {
            stop()
            release()
        }
        player = null
    }

}
