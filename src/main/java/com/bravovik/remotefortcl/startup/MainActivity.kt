/*
 * Runs app startup. On the first launch it checks the active network and holds a no-internet
 * prompt open until a remote config fetch succeeds; later launches start a fetch without waiting
 * for it and go straight on. Either path then makes sure a Firebase user exists, signing in
 * anonymously if none does, and launches loading work on the IO dispatcher inside the activity's
 * lifecycle scope. The paused and showDialogOnResume flags, set by the lifecycle callbacks, decide
 * whether the prompt appears at once or waits until onResume.
 */
package com.bravovik.remotefortcl.startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.ads.inapp.InAppPurchasesManager
import prompt.PromptConfig
import prompt.PromptDialog
import prompt.PromptIcon
import remoteconfig.RemoteConfigManager
import logging.AppLogger
import databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate; because it is lateinit, any read before onCreate throws.
     */
    internal lateinit var binding: ActivityMainBinding

    private var noInternetDialog: PromptDialog? = null
    private var showDialogOnResume = false
    /**
     * True from onPause until onResume. The prompt is only shown while this is false, because
     * showing a dialog fragment after the activity state is saved throws.
     */
    private var paused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        paused = false

        AppLogger.log(MainActivity::class.java, "onCreate")
        AppLogger.log(MainActivity::class.java, "Language is: ${Locale.getDefault().displayLanguage}")

        // This flag is written only after a successful fetch in checkConnectionAndFetchConfig.
        // Once one fetch has succeeded, later launches skip the connectivity check and pass no
        // callback, so they do not wait for the result.
        if (App.preferences().getBoolean("fetched_remote_config_once")) {
            RemoteConfigManager.getInstance().fetchRemoteConfig(null)
            ensureSignedIn()
        } else {
            checkConnectionAndFetchConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (showDialogOnResume) showNoInternetDialog()
        AppLogger.log(MainActivity::class.java, "onResume")
    }

    override fun onPause() {
        super.onPause()
        noInternetDialog?.let {
            // A prompt closed here only because the activity paused is marked so that onResume
            // shows it again.
            if (it.dismissOnPause) showDialogOnResume = true
        }
        paused = true
        noInternetDialog?.dismiss()
        AppLogger.log(MainActivity::class.java, "onPause")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.log(MainActivity::class.java, "onStop")
    }

    override fun onRestart() {
        super.onRestart()
        AppLogger.log(MainActivity::class.java, "onRestart")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.log(MainActivity::class.java, "onDestroy")
    }

    private fun checkConnectionAndFetchConfig() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork and NetworkCapabilities need API 23; older releases fall back to the
        // deprecated NetworkInfo type.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

            when {
                capabilities == null -> connectivity.WifiState.DISCONNECTED
                // Cellular is tested first, so a network that reports both transports counts as
                // CELLULAR. Any other transport, such as Ethernet, falls through to DISCONNECTED.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> connectivity.WifiState.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> connectivity.WifiState.WIFI
                else -> connectivity.WifiState.DISCONNECTED
            }
        } else {
            @Suppress("DEPRECATION")
            val activeNetwork = connectivityManager.activeNetworkInfo
            when {
                activeNetwork == null -> connectivity.WifiState.DISCONNECTED
                activeNetwork.type == ConnectivityManager.TYPE_WIFI -> connectivity.WifiState.WIFI
                activeNetwork.type == ConnectivityManager.TYPE_MOBILE -> connectivity.WifiState.CELLULAR
                else -> connectivity.WifiState.DISCONNECTED
            }
        }

        when (state) {
            // Only DISCONNECTED halts startup; WIFI and CELLULAR both go on to fetch.
            connectivity.WifiState.DISCONNECTED -> if (!paused) showNoInternetDialog() else showDialogOnResume = true
            else -> RemoteConfigManager.getInstance().fetchRemoteConfig { success ->
                if (success) {
                    App.preferences().putBoolean("fetched_remote_config_once", true)
                    ensureSignedIn()
                } else {
                    // A failed fetch re-runs the whole check at once, with no delay. It repeats
                    // until a fetch succeeds or the network reads as disconnected and the prompt
                    // appears.
                    checkConnectionAndFetchConfig()
                }
            }
        }
    }

    private fun ensureSignedIn() {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null) {
            // A complete listener runs on failure as well as success, so startup goes on even if
            // anonymous sign-in fails. It is not bound to this activity, so it still runs if the
            // activity stops before sign-in completes.
            auth.signInAnonymously().addOnCompleteListener { onAppAuthenticated() }
        } else {
            onAppAuthenticated()
        }
    }

    private fun onAppAuthenticated() {
        // The returned instance is not kept here.
        InAppPurchasesManager.getInstance(this)
        AppLogger.log(MainActivity::class.java, "starting...")
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch { startInBackground() }
    }

    private suspend fun startInBackground() = withContext(Dispatchers.IO) {
        loadAuthenticatedData(this@MainActivity)
    }

    private suspend fun withMainContext(status: Int) = withContext(Dispatchers.Main) {
        updateMainState(this@MainActivity, status)
    }

    private fun showNoInternetDialog() {
        val promptDialog = PromptDialog().apply {
            // The prompt cannot be cancelled, so the try-again button is the only way out; it
            // dismisses the prompt and re-runs the connection check.
            isCancelable = false
            setConfig(
                PromptConfig(
                    title = R.string.must_internet_title,
                    topDescription = R.string.must_internet_top_description,
                    bottomDescription = R.string.must_internet_bottom_description,
                    icon = PromptIcon(R.drawable.ic_network_signal, 0.5f),
                    positiveButton = R.string.try_again
                )
            ) { _, _, _ ->
                dismiss()
                checkConnectionAndFetchConfig()
            }
        }
        // Kept so that onPause can read its dismissOnPause setting and dismiss it.
        noInternetDialog = promptDialog
        promptDialog.show(supportFragmentManager, null)
    }
}
