/*
 * Forwards session, block and record calls to the ServiceBridge found through the settings hub at
 * call time, and returns a MissingResourcesException object as the result when none is found. The
 * version number and the label depend on three things: whether the hub's presenterRef value is an
 * AgtvProvider, the SessionProps values, and com.bumptech.glide.d.a_3. The label falls back to the
 * type_text string.
 */
package app.commands

import android.content.Context
import app.alriza.AgtvProvider
import app.bridge.ServiceBridge
import app.feeder.FeederItem
import app.global.AppContext
import app.index.ItemIndex
import app.pelrelix.coroutines.ProcessOnlineCallback
import app.search.SessionProps
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException

class DelegatingRemoteSource : ServiceBridge {

    var settings: RemoteDelegateHub? = null


    /**
     * Looked up again on every call, so replacing settings redirects later calls; it is null when
     * settings or the presenterRef value is null, or when the value is not a ServiceBridge.
     */
    fun getDelegate(): ServiceBridge? {
        return settings?.presenterRef?.value as? ServiceBridge
    }

    override suspend fun openSession(context: Context, deviceId: String): Any? {
        // The exception is returned as a value rather than thrown, so callers must check the type
        // of the result.
        val adapter: ServiceBridge = getDelegate() ?: return MissingResourcesException()
        return adapter.openSession(context, deviceId)
    }

    override suspend fun readBlock(context: Context, param: Int): Any? {
        // A param of 6 gives null without consulting the delegate.
        if (param == 6) return null
        val adapter: ServiceBridge = getDelegate() ?: return MissingResourcesException()
        return adapter.readBlock(context, param)
    }

    override fun release() {}

    override fun attachListener(context: Context, req: ProcessOnlineCallback) {
        ItemIndex.enabled = (false)
    }

    override fun getVersion(context: Context): Int {
        val hub = settings
        val adapter = hub?.presenterRef?.value
        if (adapter is AgtvProvider) {
            // All three conditions must hold to return 3; any other case, including a null hub,
            // returns 6.
            if (SessionProps.primary != null && SessionProps.secondary != null && com.bumptech.glide.d.a_3 == "com.google.android.katniss") {
                return 3
            }
        }
        return 6
    }

    override suspend fun queryRecord(context: Context, table: String, workspace: String): Any? {
        val adapter: ServiceBridge = getDelegate() ?: return MissingResourcesException()
        return adapter.queryRecord(context, table, workspace)
    }


    override fun getLabel(context: Context): String {
        val hub = settings
        val defaultHint: String = context.getString(R.string.type_text)
        val adapter = hub?.presenterRef?.value
        if (adapter is AgtvProvider) {
            if (SessionProps.primary != null && SessionProps.secondary != null && com.bumptech.glide.d.a_3 == "com.google.android.katniss") {
                return context.getString(R.string.search_everywhere)
            }

            val currentReflectionTag: String? = com.bumptech.glide.d.a_3
            if (currentReflectionTag != null) {
                // A null feederItems list, or no item whose tag equals the value, falls through to
                // the type_text hint.
                val specificApp: FeederItem? = AppContext.feederItems?.find {
                    it.tag == currentReflectionTag
                }
                //"search in X"
                if (specificApp != null) {
                    val appName: String = specificApp.title ?: return defaultHint
                    // replace swaps every $$$ in the search_in text for the title, so that text
                    // must contain the marker for the name to appear.
                    return context.getString(R.string.search_in).replace("\$\$\$", appName)
                }
            }
        }
        return defaultHint
    }
}
