/*
 * RecyclerView adapter that shows a list of Metadata in two view types. Items labelled
 * "missing_remote" get a placeholder row with a click listener and no image. All other items get
 * an image row that Glide loads from the Metadata itself. itemWidth and itemHeight size the rows
 * when they are created. clickable and items are also read by PostedAction when it replays a
 * queued click, and one shared click handler serves every row.
 */
package app.zenveza

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.remote.select.ZenveZaFragment
import app.model.Metadata
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bravovik.remotefortcl.R
import common.AppContext
import imaging.ShadowTransformation
import ui.binding.ShimmerLayoutBinding
import ui.binding.RemoteItemBinding

class RemoteListAdapter(val listener: ZenveZaFragment?) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	// region external variables
	var itemWidth = 0
	/**
	 * itemWidth and itemHeight set the root size of each new row and the Glide override size, so
	 * they must be set before any views are created.
	 */
	var itemHeight = 0
	var itemLayoutHeight = 0
	/**
	 * When false, PostedAction drops queued clicks instead of calling the listener.
	 */
	var clickable = true
	/**
	 * Adapter positions index straight into this list.
	 */
	var items: ArrayList<Metadata> = arrayListOf()

	/**
	 * Resolved once at construction, so AppContext must already be available when the adapter is
	 * built.
	 */
	@ColorInt
	private val shadowColor = ContextCompat.getColor(AppContext.get(), R.color.colorRemoteSelectionShadow)

	init {
		// list created and not kept
		ArrayList<Any>()
	}
	// endregion

	// region variables
	private val clickHandler = ClickHandler(this, 0)
	// endregion

	// region OV
	override fun getItemViewType(p: Int): Int {
		// For example, an item labelled "missing_remote" maps to type 1 and any other label maps
		// to type 0.
		return when {
			items[p].label == "missing_remote" -> 1
			else -> 0
		}
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

		// set the view tag
		holder.itemView.tag = position
		val type = getItemViewType(position)
		// Placeholder rows only get the click handler and never start an image load.
		if (type == 1) {
			val binding = (holder as MissingRemoteViewHolder).binding
			(binding.rootView as ConstraintLayout).setOnClickListener(clickHandler)
			return

		} else if (type == 0) {
			val holder = holder as RemoteViewHolder

			val item = items[position]
			// Glide receives the Metadata object as its model. The override decodes at itemWidth
			// by itemHeight instead of at the source size.
			val draweeView = holder.binding.imageView as AppCompatImageView

			// The picture is decoded as RGB 565, cropped to the row and drawn with a shadow.
			Glide.with(draweeView)
				.load(item)
				.override(itemWidth, itemHeight)
				.format(DecodeFormat.PREFER_RGB_565)
				.transform(
					MultiTransformation(
						CenterCrop(),
						ShadowTransformation(shadowColor)
					)
				).into(draweeView)


			holder.itemView.tag = position
			(holder.binding.rootView as ConstraintLayout).setOnClickListener(clickHandler)
			return
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {

		when (type) {
			// missing item
			1 -> {
				val width = itemWidth
				val view = LayoutInflater.from(parent.context)
						.inflate(R.layout.list_item_missing_remote, parent, false)
				val layout = view as ConstraintLayout
				// The three child views are checked in order, and missingId tracks the one being
				// checked. For example, if search_iv exists but search_link_tv does not, the
				// exception names search_link_tv.
				var missingId = R.id.search_iv
				if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.search_iv) != null) {
					missingId = R.id.search_link_tv
					if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.search_link_tv) != null) {
						missingId = R.id.search_title_tv
						if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.search_title_tv) != null) {
							val binding = ShimmerLayoutBinding(layout, 1)
							// Only the width is forced here, so the placeholder height comes from
							// the layout file.
							layout.layoutParams.width = width
							return MissingRemoteViewHolder(binding)
						}
					}
				}
				val resourceName = view.resources.getResourceName(missingId)
				throw NullPointerException("Missing required view with ID: " + resourceName)
			}
			else -> {
				// default (regular item)
				val view = LayoutInflater.from(parent.context)
						.inflate(R.layout.list_item_remote, parent, false)
				val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imageView)
				if (imageView == null) {
					val resourceName = view.resources.getResourceName(R.id.imageView)
					throw NullPointerException("Missing required view with ID: " + resourceName)
				}
				val root = view as ConstraintLayout
				val binding = RemoteItemBinding(root, imageView, 1)
				// The size is applied only when a row is created, so changing itemWidth or
				// itemHeight later does not resize rows that are being reused.
				root.layoutParams.width = itemWidth
				root.layoutParams.height = itemHeight
				return RemoteViewHolder(binding)
			}
		}
	}

	/**
	 * Clearing the Glide request cancels any pending load, so a reused row cannot show an image
	 * meant for an earlier position.
	 */
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)
		if (holder is RemoteViewHolder) {
			val draweeView = holder.binding.imageView as AppCompatImageView
			Glide.with(draweeView).clear(draweeView)
		}
	}

	// endregion
}
