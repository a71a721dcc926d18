/*
 * Routes clicks from device rows to the discovery activity, using the view's tag as the row index
 * into the adapter's parallel item and device lists.
 */
package app.adapters.devices

import app.discovery2.startDiscovery
import app.discovery2.deviceContactCoroutine
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0 handles a click on the whole row, any other kind a click on the information icon
class DeviceClickListener(
    private val adapter: DiscoveryAdapter,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The tag is the bound position set in onBindViewHolder; an index past either
                // list's end, or a null activity, ignores the click.
                val i = view?.tag as Int
                val line = adapter.items.getOrNull(i) ?: return
                val device = adapter.devices.getOrNull(i) ?: return
                val discoveryActivity = adapter.activity ?: return
                val activity = discoveryActivity
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.startDiscovery(device, adapter, line) }

            }
            else -> {
                val i = view?.tag as Int
                val device = adapter.devices.getOrNull(i) ?: return
                val activity = adapter.activity ?: return
                // Unlike the row click, this runs on Main and needs no list item.
                activity.lifecycleScope.launch(Dispatchers.Main) { activity.deviceContactCoroutine(device) }
            }
        }
    }
}
