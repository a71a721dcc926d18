/*
 * Loads a remote's bank on the IO dispatcher, and if nothing loads it re-enables adapter clicks
 * and stops. Otherwise it saves the bank on IO, clears RemoteController.sessionCache, and only
 * then calls onRemoteSelected.
 */
package app.remote.select

import app.model.Metadata
import app.remote2.RemoteController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the remote bank and stores it as the selected remote
suspend fun selectRemoteCoroutine(fragment: ZenveZaFragment, node: Metadata) {
    val stringsPack = withContext(Dispatchers.IO) { loadRemoteBank(node) }

    if (stringsPack == null) {
        fragment.zenveZaAdapter?.clickable = true
        return
    }

    withContext(Dispatchers.IO) { saveRemoteCoroutine(node, stringsPack) }
    RemoteController.sessionCache = null
    fragment.onRemoteSelected(node)
}
