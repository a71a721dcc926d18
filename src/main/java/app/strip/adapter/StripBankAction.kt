package app.strip.adapter

import android.content.Context
import app.device.remote.connectRokuDevice
import app.device.remote.RokuRemoteAdapter
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind picks the action: 0 inserts item into a section, 1 removes it, any other value connects to
 * a device. owner, item and source are cast to that action's types.
 */
internal class StripBankAction(private val owner: Any, private val item: Any, private val source: Any, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                (owner as RokuRemoteAdapter).let {
                    // Without a listener scope, nothing is launched.
                    val scope = it.listener?.getScope()
                    if (scope != null) {
                        val context = item as Context
                        val device = source as SavedContactableDevice
                        // The connection runs on the IO dispatcher, off the main thread.
                        scope.launch(Dispatchers.IO) {
                            connectRokuDevice(it, context, device)
                        }
                    }

                }
            }

        }

    }


}
