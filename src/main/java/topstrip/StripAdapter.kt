/*
 * Shows strip items in a RecyclerView with one of three layouts chosen by item kind.
 * getItemViewType maps each item to a number, onCreateViewHolder inflates the matching layout into
 * a binding wrapped in a StripViewHolder, and bindItem fills it from the item at that position.
 * Each bound root keeps its position in its tag and shares one click listener that passes it to
 * owner.
 */
package topstrip

import ui.binding.ImageStripBinding
import ui.binding.LabelStripBinding
import ui.binding.PlaceHolderStripBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R

/**
 * owner receives each tap along with the position stored at that view's last bind.
 */
open class StripAdapter(val owner: (vp: View, position: Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every adapter call reads this list by position; the adapter itself never notifies
     * RecyclerView when it changes.
     */
    @JvmField
    var items = ArrayList<StripItemBase>()
    // passes the tapped view and its position, kept in the view's tag
    val clickListener: View.OnClickListener =
        View.OnClickListener { vp ->
            owner(vp, vp.tag as Int)
        }

    final override fun getItemCount() = items.size

    /**
     * The view type is the item kind, so a holder is only shared between items of the same kind.
     */
    final override fun getItemViewType(position: Int) = when (items[position]) {
        is ImageStripItem -> 0
        is LabelStripItem -> 1
        is PlaceHolderStripItem -> 2
        else -> -1
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItem(holder as StripViewHolder, position)

    fun bindItem(holder: StripViewHolder, position: Int) {
        holder.binding.let {
            // The tag keeps the position from this bind, and clickListener reads it back rather
            // than asking the holder.
            it.root.tag = position
            it.root.setOnClickListener(clickListener)
            // The binding type decides the item cast, so an item whose kind differs from the
            // holder's throws ClassCastException.
            when (it) {
                is ImageStripBinding -> {
                    val castedItem = items[position] as ImageStripItem
                    // Glide loads imageUrl into the image view asynchronously, tied to the root
                    // view's context.
                    Glide.with(it.root.context).load(castedItem.imageUrl).into(it.image)
                }
                is LabelStripBinding -> {
                    val castedItem = items[position] as LabelStripItem
                    it.label.text = castedItem.title
                }
                is PlaceHolderStripBinding -> {
                    val castedItem = items[position] as PlaceHolderStripItem
                }
                // The header and picture-with-label slots (the bank's section headers, apps with a
                // picture) are in StripAdapter.rest.kt: they are not built yet.
                else -> throw RuntimeException("What is dis binding??")
            }
        }
    }

    /**
     * An item of unknown kind gets viewType -1 and reaches the else branch, so it throws here
     * before any bind.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StripViewHolder {
        // viewType is the item kind from getItemViewType.
        val binding: ViewBinding = when(viewType) {
            // Kind 0, image: the layout must contain an AppCompatImageView with id iv, or a
            // NullPointerException names that id.
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.strip_item_image_view, parent, false)
                val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv))
                ImageStripBinding(view as ConstraintLayout, image)
            }
            // Kind 1, label: requires an AppCompatTextView with id titleTV.
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.strip_item_label_view, parent, false)
                val label = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleTV))
                LabelStripBinding(view as ConstraintLayout, label)
            }
            2 -> {
                // Kind 2 has no child views to look up; the root is bound as it is.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.strip_item_place_holder_view, parent, false)
                    ?: throw NullPointerException("rootView")
                PlaceHolderStripBinding(view as ConstraintLayout)
            }
            // The picture-with-label slot is in StripAdapter.rest.kt.
            else -> throw RuntimeException("What is dis strip item??: $viewType")
        }
        return StripViewHolder(binding)
    }
}
