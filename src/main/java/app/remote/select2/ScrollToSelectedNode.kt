/*
 * Looks up the last-used remote and scrolls the sheet's list to the first adapter item with the
 * same label. It then fades the list in and has ZenveZaHelper populate it.
 */
package app.remote.select2

import app.remote.state.LastUsedRemoteStore
import app.util4.fadeIn
import zenveza.setup.ZenveZaHelper
import com.bravovik.remotefortcl.databinding.SheetRemoteSelectBinding as ZenveZaBinding

class ScrollToSelectedNode(private val owner: ZenveZaBottomSheet) {
    suspend fun scrollToSelected() {
        // Without a last-used remote no scroll is done, but the list is still shown and
        // populated.
        val currentNode = LastUsedRemoteStore.getLastUsedRemote()
        val searchedLabel = currentNode?.label

        if (searchedLabel != null) owner.zenveZaAdapter?.run {
            // Matching is by label, so among duplicate labels the first one wins, and an absent
            // label leaves the scroll position unchanged.
            val index = items.indexOfFirst { it.label == searchedLabel }
            if (index != -1) {
                owner.implementerBinding?.remotesRecyclerView?.scrollToPosition(index)
            }
        }

        fadeIn((owner.binding as ZenveZaBinding).implementer.remotesRecyclerView)
        owner.run { ZenveZaHelper.populateRemoteList(this) }
    }

}
