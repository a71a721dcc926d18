// The kinds of TaskLambda.kt whose classes (the download cache, the strip bank's helpers, the
// cast screens, the reconnect's check) are not built yet, lines unchanged; kinds 0 (a music download's end) and 3 (the
// voice dialog's mic) stand in TaskLambda.kt. This file stays out of the build (see README.md).
package app.download

import Hb.D_2
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.AdManager
import app.connection.ui.DocumentAsset
import app.connection.ui.PickerCallback
import app.dialog2.OverlayDialog
import app.pritavo.PritaVoFragment
import player.ui.PlaybackActions
import player.ui.TrackPreviewPlayer
import app.reconnect.ConnectionMaintainer
import app.remote.select2.VoiceCommandDialog
import app.sorting.ItemComparator
import app.strip.adapter.SectionComparator
import app.strip.adapter.StripBankAdapter
import app.strip.adapter.StripItemNavigationAdapter
import app.strip.adapter.ToggleView
import com.bravovik.remotefortcl.R
import dialog.ReconnectDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import topstrip.LabelRes
import topstrip.StripAdapter
import topstrip.StripItem
import topstrip.TopStripCallbacks
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Shared callback whose behaviour is selected by [kind]. */
class TaskLambda(
    val target: Any?,
    val callback: Any?,
    val extra: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The scope argument is not kept; kind 5 selects the connection-check branch.
     */
    constructor(
        maintainer: ConnectionMaintainer,
        scope: D_2,
        onResult: Function1<Any?, Any?>,
        reconnect: ReconnectDialog
    ) : this(maintainer, onResult, reconnect, 5)

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            1 -> {
                val index = p0 as Int
                val adapter = target as ToggleView
                val baseItems = callback as HashMap<LabelRes, ArrayList<StripItem>>
                val labelById = HashMap<Any?, LabelRes>()
                // Maps each item id to its label; an id listed under several labels keeps
                // whichever label is visited last.
                baseItems.forEach { (label, list) ->
                    list.forEach { labelById[it.id] = label }
                }
                adapter.itemLabels = labelById

                // Each duplicate id removes only its first match from each label's list, and lists
                // are changed in place.
                val duplicates = extra as HashMap<Any?, String>?
                duplicates?.forEach { (_, duplicateId) ->
                    baseItems.forEach { (label, list) ->
                        list.find { it.id == duplicateId }?.let { list.remove(it) }
                        baseItems[label] = list
                    }
                }
                val ordered = HashMap<LabelRes, ArrayList<StripItem>>()
                baseItems.forEach { (label, list) ->
                    if (list.isNotEmpty()) {
                        ordered[label] = ArrayList(list.sortedWith(SectionComparator(0)))
                    }
                }
                val divider = DividerItemDecoration(adapter.context, DividerItemDecoration.VERTICAL)
                divider.setDrawable(
                    ContextCompat.getDrawable(adapter.context, R.drawable.strip_bank_items_vertical_divider)!!
                )
                val rv = adapter.binding.recyclerView
                rv.addItemDecoration(divider)
                rv.setHasFixedSize(true)
                // The invoked argument is the grid span count.
                rv.layoutManager = GridLayoutManager(adapter.context, index)

                val delegate = StripAdapter(adapter::onItemClick)
                val headers = ArrayList<StripItemNavigationAdapter>()
                val flat = ArrayList<StripItem>()
                // Each header's kind is the position in flat where its section starts. Example:
                // label A with 3 items, then B with 2, gives headers 0 and 3 and a flat list of 5.
                var slot = 0
                ordered.keys.sortedWith(ItemComparator(adapter, 3)).forEach { label ->
                    headers.add(
                        StripItemNavigationAdapter().apply {
                            kind = slot
                            text = adapter.context.getString(label.resId)
                        }
                    )
                    // Non-null because the label comes from this map's own keys.
                    ordered[label]!!.forEach {
                        flat.add(it)
                        slot++
                    }
                }
                adapter.listAdapter = StripBankAdapter(rv, delegate)
                // Items and sections are set before the adapter is attached to the RecyclerView.
                delegate.items = flat
                adapter.listAdapter.setSections(headers.toTypedArray())
                rv.adapter = adapter.listAdapter
                return Unit
            }
            2 -> {
                val request = p0
                // Extra may be null and is passed on as is; the invoked argument goes last.
                val child = extra as MediatorLiveData<Any?>?
                return Transformations.e(
                    target as Function1<Any?, Any?>,
                    callback as kotlin.jvm.internal.u_2,
                    child,
                    request
                )
            }
            4 -> {
                val outcome = p0 as Result<*>
                val fragment = target as PritaVoFragment
                // A fragment with no context gets neither a retry nor an upload.
                val context = fragment.context ?: return Unit
                val value = outcome.getOrNull()
                val asset = callback as DocumentAsset
                // A failure or a null result retries on the main thread with the bytes given at
                // construction, which may be null.
                if (outcome.isFailure || value == null) {
                    val castBytes = extra as ByteArray?
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        fragment.retryOnBusy(outcome, asset, castBytes)
                    }
                    return Unit
                }
                val castBytes = value as ByteArray
                // Example: fileName2 "report" gives filesDir/cast/files/report.pdf.
                val relativePath = "cast/files/${asset.fileName2}.pdf"
                // A failed write is not reported; the upload starts either way.
                try {
                    val dest = File(context.filesDir, relativePath)
                    // Creates cast/files when it does not exist yet.
                    dest.parentFile?.mkdirs()
                    FileOutputStream(dest).use { it.write(castBytes) }
                } catch (e: IOException) {
                    Result.failure<Unit>(e)
                }
                // Uploads the in-memory bytes, not the file just written.
                fragment.startUpload(asset, castBytes)
                return Unit
            }
            else -> {
                val dialog = p0 as OverlayDialog
                val maintainer = target as ConnectionMaintainer
                val onResult = callback as Function1<Any?, Any?>
                val activity = maintainer.provider.activity
                // Without an activity the check is skipped and onResult gets null at once.
                if (activity == null) {
                    onResult.invoke(null)
                    return Unit
                }
                val scope = activity.lifecycleScope
                val reconnect = extra as ReconnectDialog
                // Runs in the activity's lifecycle scope, so it is cancelled when that activity is
                // destroyed.
                scope.launch {
                    maintainer.checkConnection(reconnect, onResult)
                }
                return Unit
            }
        }
    }
}
