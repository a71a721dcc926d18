package common

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import data.prefs.PrefsStore
import headset.HeadsetPlugReceiver

/**
 * The app's context and its one preferences store. The code reaches the store under many names;
 * they all point here. The store is made on first use, since App reads it before initialize().
 */
object AppContext {

    /** The file name is a storage key: ValueProvider(3) opens the same file. */
    private const val PREFS_FILE = "general_shared_prefs2.0"

    private var store: PrefsStore? = null
    private var storeOwner: App? = null

    @JvmStatic
    fun getContext(): Context = App.instance!!.applicationContext

    @JvmStatic
    fun prefs(): PrefsStore {
        // The store belongs to the running App; a new App instance (as under tests) opens its own.
        if (store == null || storeOwner !== App.instance) {
            store = PrefsStore(getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE))
            storeOwner = App.instance
        }
        return store!!
    }

    // Other names the code reaches the store and the context by.
    @JvmStatic
    fun getPrefs(): PrefsStore = prefs()

    /** Puts a text in its view in the given colour and font (learn more's input page). */
    @JvmStatic
    fun setStyledText(dmColor: Int, text: String, font: android.graphics.Typeface, textView: TextView) {
        textView.text = text
        textView.setTextColor(dmColor)
        textView.typeface = font
    }

    /** Puts a text the caller has already worded (the Wi-Fi learn-more page's header) in its view. */
    @JvmStatic
    fun applyText(textView: TextView, customText: String) {
        textView.text = customText
    }

    /** A host as typed or stored, without surrounding blanks or IPv6 brackets; null when blank. */
    @JvmStatic
    fun normalizeHost(host: String?): String? =
        host?.trim()?.removePrefix("[")?.removeSuffix("]")?.takeIf { it.isNotEmpty() }

    /** Shows or hides a screen's banner place (the view with id adsContainer), as ads show or not. */
    @JvmStatic
    fun setBannerVisible(activity: Activity, visible: Boolean) {
        activity.findViewById<View>(R.id.adsContainer)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun settings(): PrefsStore = prefs()

    @JvmStatic
    fun getPreferences(): PrefsStore = prefs()

    @JvmStatic
    fun get(): Context = getContext()

    @JvmStatic
    fun storage(): PrefsStore = prefs()

    /** The one receiver of headset plugs, which the IR-input screens register while resumed. */
    @JvmStatic
    fun headsetReceiver(): HeadsetPlugReceiver = HeadsetPlugReceiver.lazyCallback.value

    /** Opens the store at start, so later reads on other threads find it ready. */
    @JvmStatic
    fun initialize() {
        prefs()
    }
}
