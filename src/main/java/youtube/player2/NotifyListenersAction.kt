/*
 * Same dispatch as ListenerNotifyRunnable but invoked as a function: type 0 calls
 * onNetworkAvailable on every listener.
 */
package youtube.player2

import network.ListenerOwner

class NotifyListenersAction(val owner: ListenerOwner, val type: Int) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> owner.listeners.forEach { it.onNetworkAvailable() }
            else -> owner.listeners.forEach { it.javaClass }
        }
    }
}
