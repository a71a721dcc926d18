/*
 * Runs the splash screen that starts the app: it shows a trimmed app name and a spinning icon,
 * then checks the active network in a coroutine. Offline, it shows a CentralInfoView panel whose
 * button retries; online, it fetches remote config through the handler shared in ConfigHolder,
 * repeating until the fetch succeeds, then hands over to ConfigureStartupTask. isPaused and
 * wasShownOnPause tie this to the lifecycle: no panel is pushed while paused, and a panel hidden
 * by onPause makes onResume run the check again. Startup tasks report progress through
 * updateStatus.
 */
package com.bravovik.remotefortcl.startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.config.ConfigHolder
import app.dialog.CentralInfoView
import app.listeners.startSpinning
import common.AppContext
import app.remoteconfig.RemoteConfigHandler
import app.startup.ConfigureStartupTask
import app.ui.actions.CallbackDispatcher
import app.ui.styledtext.ThemeState
import app.window.WindowBarUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ActivityRootBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkType
import java.util.Locale

class RootActivity : BaseActivity() {

    lateinit var binding: ActivityRootBinding
    private var splashView: CentralInfoView? = null
    private var wasShownOnPause: Boolean = false

    private var isPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_GeneralRemoteAndroid)

        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowBarUtils.setNavigationBarColor2(this, R.color.colorTransparent, !ThemeState.isDarkMode())

        // Words matching a key, ignoring case, are dropped and the rest rejoined with spaces, so
        // "Remote Control for TV" becomes "TV"; a name made only of keys gives an empty label.
        val fullAppName = getString(R.string.app_name)
        val splitKeys = listOf("remote", "control", "for")

        // filter out every part of the full app name which is equals to one of the keys
        val panelText = fullAppName.split(" ").fold("") { acc, part ->
            if (splitKeys.none { part.lowercase(Locale.ROOT) == it.lowercase(Locale.ROOT) })
                "$acc$part "
            else
                acc
        }.trim()

        binding.appNameLabel.text = panelText

        // icon
        binding.starIV.startSpinning(2000L)

        isPaused = false

        lifecycleScope.launch {
            checkNetworkAndFetchConfig()
        }
    }

    suspend fun checkNetworkAndFetchConfig() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Get the active network
        val activeNetwork: Network? = connectivityManager.activeNetwork
        // Cellular is tested before Wi-Fi, so a network with both counts as cellular; no active
        // network, no capabilities or any other transport counts as disconnected.
        val networkType: NetworkType = activeNetwork?.let {
            val capabilities = connectivityManager.getNetworkCapabilities(it)
            capabilities?.let {
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                    else -> NetworkType.DISCONNECTED
                }
            }
        } ?: NetworkType.DISCONNECTED

        // When offline and paused, nothing is shown and nothing retries; only a panel that was
        // visible at the last onPause makes onResume check again.
        if (networkType == NetworkType.DISCONNECTED) {
            // only while the screen is not paused
            if(!isPaused){
                withContext(Dispatchers.Main) {
                    // The panel is a central dialog: pushed, it is centred in its own overlay, and a
                    // Retry while still offline replaces it, so one shows at a time.
                    splashView?.dismiss(false)
                    splashView = CentralInfoView(this@RootActivity).also { it.push() }
                    // The panel's Retry button runs StartupRetryTask through the dispatcher.
                    splashView?.userOnBtnClick = CallbackDispatcher(this@RootActivity, 11)
                }
            }
        }
        else {
            // The handler is created once and kept in ConfigHolder, so retries and later runs
            // reuse it.
            if (ConfigHolder.remoteHandler == null) {
                ConfigHolder.remoteHandler = RemoteConfigHandler()
            }
            // Perform the fetch operation when connected to the internet
            val fetchSuccess = ConfigHolder.remoteHandler!!.fetchDataFromRemoteConfig()
            // On failure the whole check repeats at once, network test included, so going offline
            // during a retry ends in the offline panel.
            if (fetchSuccess) {
                // Save the flag to indicate successful fetch
                AppContext.prefs().putBoolean("fetched_remote_config_once", true)
                withContext(Dispatchers.Main) {
                    splashView?.dismiss()
                }
                // The rest of the startup chain: consent, sign-in, data preparation, first screen.
                ConfigureStartupTask(this).run()
            } else {
                // retry the fetch
                checkNetworkAndFetchConfig()
            }
        }
    }

    /**
     * The panel's visibility is recorded before it is dismissed; that flag is what lets onResume
     * restart the check.
     */
    override fun onPause() {
        super.onPause()
        splashView?.apply{
            if(isShown)
                wasShownOnPause = true
        }
        isPaused = true
        splashView?.dismiss()
        FirebaseCrashlytics.getInstance().log("RA: onPause")
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // The flag is cleared before relaunching, so each pause with a visible panel triggers one
        // new check.
        if(wasShownOnPause) {
            wasShownOnPause = false
            lifecycleScope.launch {
                checkNetworkAndFetchConfig()
            }
        }
        FirebaseCrashlytics.getInstance().log("RA: onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("RA" + ": " + "onDestroy")
    }

    override fun onRestart() {
        super.onRestart()
        FirebaseCrashlytics.getInstance().log("RA" + ": " + "onRestart")
    }

    override fun onStop() {
        super.onStop()
        FirebaseCrashlytics.getInstance().log("RA" + ": " + "onStop")
    }

    /** The tasks of the startup chain call this form. */
    suspend fun updateStatus(textResId: Int) = updateStatus(this, textResId)

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        suspend fun updateStatus(activity: RootActivity, textResId: Int) {
            // Text is set on the main thread, so callers may run on any dispatcher; binding must
            // already have been inflated by onCreate.
            withContext(Dispatchers.Main) {
                activity.binding.tvStatus.setText(textResId)
            }
        }
    }
}
