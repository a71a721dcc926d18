package app.remote.select

import androidx.appcompat.app.AppCompatActivity
import app.model.Metadata
import app.zenveza.RemoteListAdapter
import com.bravovik.remotefortcl.databinding.LayoutRemoteSelectBinding as ImplementerBinding
import zenveza.setup.ZenveZaHelper

/**
 * A remote picker: the remote-select screen (ZenveZaActivity) and the sheet the remote screen
 * opens to change the remote (ZenveZaBottomSheet). ZenveZaHelper drives both through it.
 */
interface ZenveZaFragment {
    /** The carousel with its counter and action button; null before the views exist. */
    val implementerBinding: ImplementerBinding?
    var zenveZaAdapter: RemoteListAdapter?
    /** The carousel position snapped to the centre. */
    var currRVPosition: Int
    val currentRemoteNode: Metadata?
    var irCheckNodes: ArrayList<Any>?
    val crashUniqueIdentifier: String
    val activity: AppCompatActivity?

    fun onRemoteClicked(node: Metadata)

    /** Called once the remote is loaded and saved as the last used one. */
    suspend fun onRemoteSelected(node: Metadata)

    fun onAdapterItemClick(adapter: RemoteListAdapter, node: Metadata)

    fun onAdapterItemLongClick(adapter: RemoteListAdapter, node: Metadata): Boolean

    /** Opens the contact form, for a remote the list lacks. */
    fun openForm()

    fun isRemoteSelected(adapter: RemoteListAdapter, remote: Metadata): Boolean =
        ZenveZaHelper.isSelectedRemote(this, adapter, remote)

    /** The not-found dialog's button: ask for the missing remote through the contact form. */
    fun handleEvent() = openForm()
}
