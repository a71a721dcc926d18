package app.tv.remote

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject
import app.pelratro.PelraTroFragment
import app.version.AppEntry
import app.norneren.BindingViewHolder
import app.norneren.FloatingItemCallback as Delegate
import app.remotecontrol.MultiRoleHandler
import app.helpers.CommonUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigClient
import app.config.ConfigHolder
import com.bravovik.remotefortcl.databinding.PelraTroListItemNewBinding as PelraTroListItemBinding
import app.listeners.setTextColorRes

/**
 * Multi-purpose handler; [kind] selects the role, [target] holds the object that role works on
 * and [flag] is a role-specific switch. Built here: the external-TV panel's TV list (the
 * fragment is the target) and the item channel; its other roles (cast session, billing log, recycler) are in
 * RemoteSessionHandler.rest.kt until their pieces are built.
 */
class RemoteSessionHandler : Delegate {

    constructor(kind: Int, target: Any?, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(target: StringBuilder) {
        this.kind = 4
        this.target = target
        this.flag = true
    }

    val kind: Int
    var target: Any? = null
    var flag = false

    /**
     * Queues [item] on the processing channel while processing is enabled.
     */
    fun offer(item: Any?) {
        // Items are dropped silently while the flag is false or before processItems() has created
        // a channel.
        if (flag) {
            @Suppress("UNCHECKED_CAST")
            val channel = target as Channel<Any?>?
            if (channel != null) {
                val result = channel.trySend(item)
                if (result.isFailure) {
                    println("Failed to send item: " + result.exceptionOrNull())
                }
            }
        }
    }

    /**
     * Opens a new channel unless an open one exists and feeds each queued item to [block]
     * until the channel ends or processing is disabled.
     */
    suspend fun processItems(block: suspend (Any?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val current = target as Channel<Any?>?
        if (current != null && !current.isClosedForSend && !current.isClosedForReceive) {
            return
        }
        // An unlimited buffer means offer() can fail only after the channel has been closed or
        // cancelled, never because it is full.
        val channel = Channel<Any?>(Channel.UNLIMITED)
        target = channel
        try {
            for (item in channel) {
                // The flag is checked before each item, so clearing it stops processing before the
                // next item. Items still queued are dropped when the channel is cancelled below.
                if (!flag) {
                    break
                }
                try {
                    block(item)
                } catch (e: Exception) {
                    println("Error processing item: " + e.localizedMessage)
                }
            }
        } finally {
            // Cancelling ends the channel, so later offer() calls fail and are logged, and the
            // next processItems() opens a fresh channel.
            channel.cancel()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // For kind 6, a set flag yields the marker text. Otherwise the target's text is used,
            // and "null" when there is no target.
            6 -> if (flag) "FALL_THROUGH" else target.toString()
            else -> super.toString()
        }
    }


    /**
     * Loads the button codes of the chosen TV and hands them to the fragment.
     */
    override fun onItemSelected(item: Any?) {
        item as AppEntry

        // Clicks are ignored when there is no fragment or it has no context.
        val fragment = target as PelraTroFragment? ?: return
        val context: Context = fragment.context ?: return

        val obj: JSONObject
        // The entry named after the app takes its volume codes from saved preferences rather than
        // from the asset file.
        if (item.name == context.getString(R.string.app_name)) {
            val up = CommonUtils.getOriginalPreference(fragment, context.getString(R.string.btn_tv_volume_up))
            val down = CommonUtils.getOriginalPreference(fragment, context.getString(R.string.btn_tv_volume_down))

            obj = JSONObject()
            obj.put(context.getString(R.string.btn_tv_volume_up), up)
            obj.put(context.getString(R.string.btn_tv_volume_down), down)
        } else {
            // The shared handler is created once and reused on later clicks.
            if (ConfigHolder.multiRoleHandler == null) {
                val created = MultiRoleHandler(27, false)
                created.delegate = MultiRoleHandler.initRemoteConfig()
                ConfigHolder.multiRoleHandler = created
                MultiRoleHandler.initRemoteConfig()
            }
            val multiRoleHandler = ConfigHolder.multiRoleHandler!!
            val path = (multiRoleHandler.delegate as RemoteConfigClient).getValue("last_connected_device_path").asString()
            // The asset is gzip-compressed JSON keyed by TV name. getJSONObject throws
            // JSONException if item.name is missing.
            val inputStream = context.assets.open(path)
            val gzipIn = GZIPInputStream(inputStream)
            val reader = BufferedReader(InputStreamReader(gzipIn, Charsets.UTF_8), 8192)
            // use() closes the reader and the streams under it, even if reading throws.
            obj = JSONObject(reader.use { it.readText() }).getJSONObject(item.name)
        }

        // The asset is read on the calling thread. Only the save runs in the fragment's lifecycle
        // scope, which cancels it if that scope ends first.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.saveTvButtons(item.name, obj)
        }
    }

    /**
     * Binds a TV entry and highlights it when selected.
     */
    override fun bindItem(
        binding: BindingViewHolder,
        liveValue: Any?,
        isSelected: Boolean,
        isLast: Boolean
    ) {
        liveValue as AppEntry
        val itemBinding = binding.binding as PelraTroListItemBinding

        itemBinding.nameText.text = liveValue.name
        val tv = itemBinding.nameText
        val mainView = itemBinding.itemContainer
        if (isSelected) {
            mainView.setBackgroundResource(R.drawable.list_item_external_tv_selected_background)
            tv.setTextColor(Color.parseColor("#5A5AFF"))
        } else {
            mainView.background = null
            tv.setTextColorRes(R.color.color4F4F4FEDEDFF)
        }
    }
}
