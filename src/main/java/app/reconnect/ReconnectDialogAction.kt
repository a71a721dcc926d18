package app.reconnect

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * What runs once a reconnect dialog is dismissed. Kind 0 reconnects (the Wi-Fi prompt's button,
 * once Wi-Fi is back); CANCEL_CONNECTION is the reconnect dialog's cancel, which the maintainer
 * answers itself.
 */
class ReconnectDialogAction(val controller: ConnectionMaintainer?, val kind: Int) : Runnable {

    companion object {
        @JvmField
        val CANCEL_CONNECTION = ReconnectDialogAction(null, 1)
    }

    override fun run() {
        when (kind) {
            0 -> {
                val maintainer = controller ?: return
                maintainer.provider.activity?.lifecycleScope?.launch { ReconnectLauncher(maintainer) }
            }
            else -> Unit
        }
    }
}
