/*
 * Restarts the AdSignalUtils singleton: active sessions are shut down, then after a pause its
 * counter is reset, it is configured with the activity's discovery listener, and it is started.
 */
package app.pelrelix.coroutines

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import kotlinx.coroutines.delay
import app.signals.AdSignalUtils

class RunStartupSequence(private val activity: SmartPelreLixActivity) {
    suspend operator fun invoke() {
        val tcpSessionImpl = AdSignalUtils.getSingleton()
        if (tcpSessionImpl.hasActiveSessions()) {
            tcpSessionImpl.shutdown(false)
        }
        // The 500 ms pause runs even when nothing was shut down.
        delay(500)
        // switches to the IO dispatcher internally
        tcpSessionImpl.resetCounter()
        com.bumptech.glide.c_2.v(tcpSessionImpl, activity.discoveryListener)
        com.bumptech.glide.c_2.w(tcpSessionImpl, 3)
        tcpSessionImpl.start(3, false, true)
    }
}
