/*
 * Relays headset plug broadcasts to an optional listener and records in preferences that an input
 * was connected at least once.
 */
package headset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import common.AppContext

class HeadsetPlugReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val lazyCallback = lazy { HeadsetPlugReceiver() }
    }
    var listener : HeadsetListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_HEADSET_PLUG == intent.action) {
            // A missing state extra reads as -1, so only 0 means unplugged; every other value
            // counts as plugged.
            if (intent.getIntExtra("state", -1) == 0) listener?.onHeadsetUnplugged()
            else {
                AppContext.getPreferences().putBoolean("input_connected_at_least_once", true)
                listener?.onHeadsetPlugged()
            }
        }
    }
}
