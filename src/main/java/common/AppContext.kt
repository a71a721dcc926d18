package common

import android.content.Context
import com.bravovik.remotefortcl.App
import data.prefs.PrefsStore

/**
 * The app's context and its one preferences store. The code reaches the store under many names;
 * they all point here. The store is made on first use, since App reads it before initialize().
 */
object AppContext {

    /** The file name is a storage key: ValueProvider(3) opens the same file. */
    private const val PREFS_FILE = "general_shared_prefs2.0"

    private var store: PrefsStore? = null

    @JvmStatic
    fun getContext(): Context = App.instance!!.applicationContext

    @JvmStatic
    fun prefs(): PrefsStore = store
        ?: PrefsStore(getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)).also { store = it }

    /** Opens the store at start, so later reads on other threads find it ready. */
    @JvmStatic
    fun initialize() {
        prefs()
    }
}
