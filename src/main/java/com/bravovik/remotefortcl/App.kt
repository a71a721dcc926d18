/*
 * Sets up process-wide state at launch: records tablet mode, restores a saved config into
 * DeviceStore, applies the current theme, starts the ads SDK, counts launches and ensures a device
 * id exists. The instance is published through the companion first, so other code can reach the
 * application without a Context. Memory-trim work runs in a scope the application owns on the main
 * dispatcher.
 */
package com.bravovik.remotefortcl

import ads.AdInitListener
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.ui.styledtext.ThemeState
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import common.AppContext
import config.ConfigLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import piemods.Protect
import settings.SettingsCache
import store.DeviceStore
import java.util.UUID

class App : Application() {

    private val scope = createScope()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later trim requests
     * still run.
     */
    private fun createScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() +  Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        instance = this

        AppContext.prefs().putBoolean("is_tablet", (resources.getBoolean(R.bool.isTablet)))

        val storedConfig = ConfigLoader.load(this)
        if (storedConfig != null)
            DeviceStore.value = storedConfig.value

        AppCompatDelegate.setDefaultNightMode(ThemeState.getThemeMode(ThemeState.currentTheme))

        // An ads start-up failure is only logged to Crashlytics, so the app keeps starting.
        try {
            MobileAds.initialize(this, AdInitListener())
        } catch (e : Exception) {
            FirebaseCrashlytics.getInstance().log("app: Ads crashed on: ${e.localizedMessage}")
        }

        // On first launch the stored default 0 becomes 1, which is the only case that turns
        // auto-connect on.
        val counter = AppContext.prefs().getInt("startup_count", 0).plus(1)
        AppContext.prefs().putInt(counter, "startup_count")

        if (counter == 1)
            AppContext.prefs().putBoolean("auto_connect_on", true)

        AppContext.initialize()

        // Ensure unique_device_id exists
        if (AppContext.prefs().getString("unique_device_id", null) == null) {
            // A hyphen-free UUID has 32 hex characters; the first 12 are kept, and only when no id
            // is stored yet.
            val uniqueId = UUID.randomUUID().toString().replace("-", "").substring(0, 12)
            AppContext.prefs().putString("unique_device_id", uniqueId)
        }
    }

    override fun onTrimMemory(level: Int) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            scope.launch {
                clearGlideData()
            }
        }
        super.onTrimMemory(level)
    }

    companion object {
        init {
            Protect.initDcc()
        }

        /** Quick accessor for settings. */
        var cachedSettings: SettingsCache? = null

        /** Singleton reference to current Application instance. */
        var instance: App? = null
            private set

        var currentMessage : String? = null

        var savedSelectedDevice : SavedContactableDevice? = null

        private val sharedLazy = lazy { AppContext.prefs() }

    }
}
