/*
 * Binds DeviceListItem entries to grid cells, inflating each cell and finding its child views by
 * hand. Every bound cell takes its size from itemWidth and itemHeight, so loadDevices has to fill
 * those in before the sizes mean anything. Two click listeners are created once and attached to
 * every holder, and each bind stores the row position in the tags of the root layout and the info
 * icon.
 */
package ui.devices

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import appearance.DeviceColor
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import ui.binding.DeviceItemBinding

class SavedDevicesAdapter(val activity: DiscoveryActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each of these listeners is shared by all rows, and the only difference between them is the
     * second argument.
     */
    val itemClickListener = DeviceClickListener(this, 0)
    val iconClickListener = DeviceClickListener(this, 1)
    /**
     * loadDevices replaces this list and DeviceUpdateJob writes into it by index. getItemCount
     * reads its size directly, so every change needs a matching notify call.
     */
    var devices: ArrayList<DeviceListItem> = arrayListOf()

    /**
     * Both stay zero until loadDevices measures the RecyclerView, so cells bound before then are
     * laid out at zero size.
     */
    var itemWidth: Int = 0
    var itemHeight: Int = 0

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SavedDeviceViewHolder
        // A position past the end leaves the holder as it was instead of throwing.
        val device = devices.getOrNull(position) ?: return

        val root = vh.itemView
        val lp = root.layoutParams as RecyclerView.LayoutParams
        lp.width = itemWidth
        lp.height = itemHeight
        // Assigning the params back asks the view to lay out again, so the new size takes effect.
        root.layoutParams = lp

        with(vh.binding) {
            val updated: Boolean = device.updated
            val title: String = device.label
            // DeviceUpdateJob sets the updated flag. The else branch has to reset both the text
            // and the colour, or a recycled holder would keep the suffix and purple colour of an
            // earlier row.
            if (updated) {
                titleTV.apply {
                    text = (title + " " + rootLayout.context.getString(R.string.updated))
                    setTextColor(rootLayout.context.getColor(R.color.colorPurpleDmPurpleMed))
                }
            } else {
                titleTV.text = title
                titleTV.setTextColor(rootLayout.context.getColor(R.color.colorBlackDmLightPurple))
            }

            val raw: Int = SavedContactableDevice.getAvatarId(device.avatarId)
            Glide.with(root).load(raw).into(iv)
            val bg: Drawable? = iv.background
            // Only a gradient background is tinted. A colour name missing from DeviceColor.colors
            // uses the fallback entry.
            if (bg is GradientDrawable) {
                // resolve by NAME (not numeric id)
                val name = device.colorName
                val colorRes: Int = (DeviceColor.colors[name] ?: DeviceColor.fallback).colorRes
                bg.setColor(ContextCompat.getColor(root.context, colorRes))
            }

            // The tags are written on every bind, because a recycled view still carries the
            // position of the row it showed before.
            rootLayout.tag = position
            informationIv.tag = position

            rootLayout.isClickable = true
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_saved_device, parent, false)
        // missingId moves forward before each lookup, so the error names the first view not found.
        // For example, if information_iv is present but iv is absent, the message reports iv.
        var missingId = R.id.information_iv
        val informationIv = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.information_iv)
        if (informationIv != null) {
            missingId = R.id.iv
            val iv = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.iv)
            if (iv != null) {
                // This cast throws ClassCastException if the layout's root is not a
                // ConstraintLayout.
                val layout = itemView as ConstraintLayout
                missingId = R.id.titleTV
                val titleTV = ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.titleTV)
                if (titleTV != null) {
                    val binding = DeviceItemBinding(layout, informationIv, iv, titleTV, 1)
                    layout.setOnClickListener(itemClickListener)
                    informationIv.setOnClickListener(iconClickListener)
                    return SavedDeviceViewHolder(binding)
                }
            }
        }
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
