package app.remote

import app.commands.RemoteDelegateHub
import app.reconnect.ConnectionMaintainer
import dialog.ReconnectDialog
import dialog.ReconnectStatus
import util.ConnectedAdapter

/**
 * The current remote session, as the reconnect reaches it: the hub is the connected adapter's
 * holder, there while a TV has connected and not been disconnected.
 */
object RemoteSessions {

    fun getCurrentHub(): RemoteDelegateHub? = ConnectedAdapter.takeIf { it.connected }

    fun isConnected(): Boolean = ConnectedAdapter.connected

    /**
     * With no saved TV or no adapter there is nothing to reconnect to: the reconnect dialog (popped
     * if not shown yet) shows failed.
     */
    suspend fun handleNoDevice(maintainer: ConnectionMaintainer) {
        ReconnectDialog.show(maintainer)?.setStatus(ReconnectStatus.FAILED)
    }
}
