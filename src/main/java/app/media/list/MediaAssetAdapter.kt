/*
 * Shows media files as a RecyclerView list of thumbnails. addItems merges new files ahead of the
 * current ones. onCreateViewHolder inflates one item layout for every row. onBindViewHolder loads
 * each thumbnail with Glide, adds a duration label and camera icon for videos, and shows a border
 * on the row at selectedPosition.
 */
package app.media.list

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.connection.ui.MediaFileInfo
import app.connection.ui.PhotoAsset
import app.connection.ui.VideoAsset
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.databinding.MediaAssetListItemBinding
import java.util.concurrent.TimeUnit

class MediaAssetAdapter(val listener: CastMediaFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPosition: Int? = null
    var previousSelection: Int? = null
    var items = arrayListOf<MediaFileInfo>()
    private val clickListener = CastMediaClickListener(this, 0)
    fun addItems(items: ArrayList<MediaFileInfo>) {
        // items + this.items puts the new files first, and distinctBy keeps the first entry for
        // each name, so a new file replaces an older one with the same fullNameWithExtension.
        var newItems: List<MediaFileInfo> = items + this.items

        // keep one entry per file name
        newItems = newItems.distinctBy { it.fullNameWithExtension }
        this.items = ArrayList(newItems)
        // The new items go before the old ones, so every row may have moved.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only creates ImageViewHolder.
        val iv = holder as ImageViewHolder
        val item = items[position]
        iv.binding.root.tag = position
        iv.binding.root.setOnClickListener(clickListener)
        Glide.with(iv.itemView).load(Uri.parse(item.uriString)).into(iv.binding.photoIv)
        val durationFav = iv.binding.durationTv
        val camFav = iv.binding.camIv
        when (item) {
            is PhotoAsset -> {
                durationFav.visibility = View.GONE
                camFav.visibility = View.GONE
            }

            is VideoAsset -> {
                durationFav.visibility = View.VISIBLE
                // For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, which shows as
                // "02:05".
                val minutes = TimeUnit.MILLISECONDS.toMinutes(item.duration)
                val sec =
                    TimeUnit.MILLISECONDS.toSeconds(item.duration) - TimeUnit.MINUTES.toSeconds(
                        minutes
                    )
                durationFav.text = String.format("%02d:%02d", minutes, sec)
                camFav.visibility = View.VISIBLE
            }
        }
        updateSelection(iv.binding.selectedBorderView, position)
    }

    fun updateSelection(selectedFav: View, position: Int) {
        // A null selectedPosition hides the border on every row.
        if (selectedPosition != null && selectedPosition == position)
            selectedFav.visibility = View.VISIBLE
        else
            selectedFav.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(
            MediaAssetListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}
