/*
 * Registers this object, together with the activity, as a listener on the given ServiceBridge.
 */
package app.pelrelix.coroutines

import app.bridge.ServiceBridge
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity

class ProcessOnlineCallback(
    private val tcpSessionImpl: ServiceBridge,
    private val activity: SmartPelreLixActivity
) {
    suspend operator fun invoke() {
        tcpSessionImpl.attachListener(activity, this)
    }
}
