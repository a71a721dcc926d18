/*
 * Recycler adapter listing discovered devices, keeping items (the rendered snapshots) and devices
 * in parallel so that one index addresses both. Lists are changed by suspend functions, and the
 * Main dispatcher is used only for the notify calls. Click listeners are created once and shared
 * by all rows, which identify themselves through view tags.
 */
package app.adapters.devices

import appearance.DeviceAvatar as AvatarType
import connecttype.ConnectType
import app.discovery2.scrollToEndCoroutine
import app.model.ConnectionType
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import ui.binding.DeviceItemBinding
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscoveryAdapter(val activity: DiscoveryActivity?) : RecyclerView.Adapter<DeviceItemViewHolder>() {
    /**
     * Must stay the same length and order as devices, because click handling indexes both with one
     * position.
     */
    val items = arrayListOf<AvailableDeviceListItem>()
    val devices = arrayListOf<ContactableDevice>()
    /**
     * Chooses the avatar for rows that are not Bluetooth-only; null means the image is cleared.
     */
    var avatarStyle: ConnectionType? = null
    private val itemClickListener = DeviceClickListener(this, 0)
    private val infoClickListener = DeviceClickListener(this, 1)

    override fun getItemCount() = items.size

    suspend fun addDevice(device: ContactableDevice) {
        println("STK: adding line...")
        val item = AvailableDeviceListItem.delayPolicy.create(device)
        println("STK: adding line 1...")
        items.add(item)
        println("STK: adding line 2...")
        devices.add(device)
        println("STK: adding line 3...")
        // Index of the row just appended, e.g. 2 when the list now holds 3 items.
        val index = items.size -1
        withContext(Dispatchers.Main) { notifyItemInserted(index) }
        println("STK: adding line 4...")
        val activity = activity ?: return
        // Scrolling is launched separately, so addDevice returns without waiting for it.
        activity.lifecycleScope.launch(Dispatchers.Main) { activity.scrollToEndCoroutine() }
    }

    suspend fun refreshDevice(device: ContactableDevice) {
        val sessionId = device.sessionId
        // Stays -1 if no row has this sessionId, which makes getOrNull return null and the method
        // exit.
        var index = -1

        for (i in items.indices) {
            val s = items[i]
            if (s.sessionId == sessionId) {
                index = i
                break
            }
        }

        val line = items.getOrNull(index) ?: return
        val differs = line.differsFrom(device)
        // An unchanged name and connect-type set skip the rebuild and the notification.
        if (!differs)
            return

        val newItem = AvailableDeviceListItem.delayPolicy.create(device)
        // Only the item is replaced; the devices entry at this index is left as it is.
        items[index] = newItem
        withContext(Dispatchers.Main) { notifyItemChanged(index) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceItemViewHolder {
        println("STK: onCreateViewHolder")
        val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.informationIv.setOnClickListener(this.infoClickListener)
        val holder = DeviceItemViewHolder(binding)
        holder.itemView.setOnClickListener(this.itemClickListener)
        return holder
    }


    override fun onBindViewHolder(holder: DeviceItemViewHolder, position: Int) {
        println("STK: onBindViewHolder 1")
        val device = items.getOrNull(position) ?: return
        println("STK: onBindViewHolder 2")
        holder.binding.run {
            titleTV.text = device.name
            val avatarStyle = avatarStyle
            val supportedConnectTypes = device.connectTypes

            // A device whose only connect type is Bluetooth gets the loading icon and no info
            // button.
            if (supportedConnectTypes.contains(ConnectType.BLUETOOTH) && supportedConnectTypes.size == 1) {
                Glide.with(iv).load(R.drawable.ic_loading_bt).into(iv)
                informationIv.visibility = GONE
            } else {
                informationIv.visibility = VISIBLE
                // With no avatarStyle, this branch clears the image.
                if(avatarStyle != null){
                    val drawable = when (avatarStyle) {
                        ConnectionType.TV -> AvatarType.AVATAR_12
                        ConnectionType.SOUNDBAR -> AvatarType.AVATAR_69
                        ConnectionType.STB -> AvatarType.AVATAR_70
                    }
                    Glide.with(iv).load(drawable.drawableRes).into(iv)
                } else {
                    Glide.with(iv).clear(iv)
                }
            }

            // Both tags carry the position so the shared listeners can find the row.
            informationIv.tag = position
            root.tag = position
        }
    }
}
