package com.bravovik.remotefortcl.topstrip.top

import actions.ItemClickJob
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import topstrip.EmptyStripItem
import topstrip.StripItem
import topstrip.StripItemBase
import topstrip.StripViewHolder
import topstrip.StripAdapter as TopStripAdapter
import topstrip.TopStripCallbacks
import stripui.TopStripRecycler
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.LockedGridLayoutManager
import com.bravovik.remotefortcl.databinding.TopStripViewBinding
import kotlinx.coroutines.launch
import app.util4.fadeIn
import java.util.HashMap

/**
 * Strip of items shown in a RecyclerView. listAdapter is lateinit and only set by populateStrip,
 * so getAdapter before that throws UninitializedPropertyAccessException.
 */
class TopStripView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), TopStripRecycler {

    companion object {
        private const val DEFAULT_MAX_ITEMS = 0
        /**
         * Fills positions 0 until maxTopStripItems on the fresh adapter made by setRecycleView. A
         * position missing from dataSource gets an EmptyStripItem, and keys at or above the limit
         * are ignored. Example: max 4, keys {0, 2} gives item, empty, item, empty.
         */
        fun populateStrip(view: TopStripView, dataSource: HashMap<Int, StripItem>, maxTopStripItems: Int) {
            view.maxStripItems = maxTopStripItems
            view.setRecycleView(maxTopStripItems)
            // With a max of 0 or less the loop never runs and the strip stays empty.
            for (pos in 0..<maxTopStripItems) {
                if (dataSource.containsKey(pos)) {
                    val item = dataSource[pos]
                    view.getAdapter().items.add(item!!)
                    view.getAdapter().notifyItemChanged(view.getAdapter().items.size - 1)
                } else {
                    val emptyItem = EmptyStripItem()
                    view.getAdapter().items.add(emptyItem)
                    view.getAdapter().notifyItemChanged(view.getAdapter().items.size - 1)
                }
            }
            // Alpha is reset to 0 so the fade always starts from invisible.
            view.binding.itemsRV.setAlpha(0f)
            fadeIn(view.binding.itemsRV)
        }
    }

    var maxStripItems: Int = DEFAULT_MAX_ITEMS
    private val binding: TopStripViewBinding
    var inEditMode: Boolean = false
    val addItemsHandler = Handler(Looper.getMainLooper())
    var callback: TopStripCallbacks? = null
    lateinit var listAdapter: TopStripAdapter

    init {
        val view = View.inflate(getContext(), R.layout.top_strip_view, this)
        val editBtn = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.editBtn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editBtn))
        val itemsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsRV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRV))
        val itemsRVContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.itemsRVContainer)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRVContainer))
        binding = TopStripViewBinding.bind(view)
        // The edit button's and the items' edit-mode listeners are wired in TopStripView.rest.kt's
        // init: the strip's bank and edit mode are not built yet.
    }

    private fun setRecycleView(maxStripItems: Int) {
        // set decoration
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // A missing divider drawable is tolerated; the decoration is then added with its default
        // divider.
        try {
            val drawable = ContextCompat.getDrawable(context, R.drawable.top_strip_items_divider)
            divider.setDrawable(drawable!!)
        } catch (e: Exception) { }
        binding.itemsRV.addItemDecoration(divider)

        // set adapter; a tapped slot comes back here with its position
        listAdapter = TopStripAdapter { _, position -> onItemClick(listAdapter.items[position], position) }
        binding.itemsRV.adapter = listAdapter

        // With no positive count no layout manager is set, and RecyclerView shows no children
        // without one.
        if (maxStripItems > 0) {
            binding.itemsRV.layoutManager = LockedGridLayoutManager(binding.itemsRV.context, maxStripItems)
        }
    }

    /**
     * A tap on a slot. An empty slot is edit mode's to fill, which is not built, and a tap while
     * editing does nothing. A filled slot shrinks for a moment and its item runs in the container
     * the strip's fragment sits in, in the fragment's scope.
     */
    fun onItemClick(item: StripItemBase, position: Int) {
        if (item !is StripItem || inEditMode) return
        val holder = binding.itemsRV.findViewHolderForAdapterPosition(position) as? StripViewHolder ?: return
        val root = holder.binding.root
        root.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L)
            .withEndAction { root.animate().scaleX(1f).scaleY(1f).setDuration(100L).start() }.start()
        val fragment = callback?.target ?: return
        val container = com.google.android.gms.internal.ads.d.a(fragment) ?: return
        fragment.lifecycleScope.launch { ItemClickJob(item, container).run() }
    }

    override fun getAdapter(): TopStripAdapter {
        return listAdapter;
    }

    override fun getRecycleView(): RecyclerView {
        return binding.itemsRV
    }
}
