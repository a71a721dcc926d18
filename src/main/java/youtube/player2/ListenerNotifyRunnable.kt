/*
 * Notifies the owner's listeners when run; only type 0 calls onNetworkAvailable on each.
 */
package youtube.player2

import network.ListenerOwner

class ListenerNotifyRunnable(val owner: ListenerOwner, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> owner.listeners.forEach { it.onNetworkAvailable() }
            else -> owner.listeners.forEach { it.javaClass }
        }
    }
}
