package ads2

import android.content.Context
import app.discovery3.ServiceDiscovery
import app.text.LanguageObj
import common.AppContext
import java.util.Locale
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import app.remote.state.LastUsedRemoteStore
import savedDevices.SavedDevicesStore

/** Shared entry points the screens call; these start the discovery engine for the TV list. */
object BankRepository {

    /**
     * Starts a new scan that reports to the discovery screen. restart keeps the engine looping
     * round after round; a screen that went to the background starts nothing.
     */
    suspend fun restartScan(activity: DiscoveryActivity, restart: Boolean) {
        if (DiscoveryActivity.isPaused) return
        val engine = ServiceDiscovery.getSingleton()
        engine.listener = activity
        engine.start(0, restart, true)
    }

    /** The same scan, started by the screen's own search launch; showMessages keeps the loop going. */
    suspend fun restartSearch(activity: DiscoveryActivity, showMessages: Boolean) =
        restartScan(activity, showMessages)

    /**
     * The saved TV the app connected to last (the connection screen stores its id), or null when
     * there is none. The delay is the caller's wait policy; the store is read at once.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> loadSavedDevice(delay: Any?): T? =
        LastUsedRemoteStore.getLastUsedDeviceId()?.let { SavedDevicesStore.getDeviceById(it) } as T?

    /** The language chosen in the settings (pref current_language_used), or null while the app follows the phone. */
    fun getSelectedLanguage(context: Context): LanguageObj? =
        AppContext.prefs().getString("current_language_used", null)?.let { code ->
            LanguageObj(Locale.forLanguageTag(code).getDisplayName(Locale.forLanguageTag(code)), code)
        }
}
