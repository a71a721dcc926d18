/*
 * Shows a fixed number of item slots in a RecyclerView and manages tapping, editing and saving
 * them. populateStrip sets the slot count and calls setRecycleView to install the divider, adapter
 * and layout manager. It then fills every position with its stored StripItem or an EmptyStripItem
 * and fades the list in; listAdapter is lateinit, so getAdapter, saveItems and onItemClick need
 * that to have run first. While editing, startItemAnimation puts a remove badge (the view tagged
 * 55) on filled slots, and stopItemAnimation fades it out and removes it. exitEditMode clears
 * every badge and can call saveItems, which writes slot positions and item ids to preferences
 * under the callback's key.
 */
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
import topstrip.TopStripCallbacks as TopStripRecycleViewCallback
import topstrip.StripViewHolder as StripItemViewHolder
import ui.binding.PlaceHolderStripBinding
import app.topstrip.TopStripItemClickListener
import app.topstrip.topStripEditMode
import app.touch.feedback.ScaleTouchListener
import app.util4.fadeOut
import android.view.MotionEvent
import android.view.ViewGroup
import common.AppContext
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.LockedGridLayoutManager
import com.bravovik.remotefortcl.databinding.TopStripViewBinding
import kotlinx.coroutines.launch
import app.util4.fadeIn
import java.util.HashMap

class TopStripView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), TopStripRecycler {

    companion object {
        /**
         * Zero slots: requestData then returns at once, and setRecycleView leaves the list without
         * a layout manager.
         */
        private const val DEFAULT_MAX_ITEMS = 0
        /**
         * Slots are appended in position order, so the adapter index equals the position; with
         * maxTopStripItems 4 and entries for 0 and 2, the list becomes item, empty, item, empty.
         */
        fun populateStrip(view: TopStripView, dataSource: HashMap<Int, StripItem>, maxTopStripItems: Int) {
            view.maxStripItems = maxTopStripItems
            view.setRecycleView(maxTopStripItems)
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
            // Alpha is set to 0 first so the fade-in starts from invisible.
            view.binding.itemsRV.setAlpha(0f)
            fadeIn(view.binding.itemsRV)
        }
    }

    /**
     * Slot count; also the loop bound exitEditMode uses to clear badges.
     */
    var maxStripItems: Int = DEFAULT_MAX_ITEMS
    val binding: TopStripViewBinding
    /**
     * Blocks requestData and taps on slots, and lets exitEditMode act; in this class only
     * exitEditMode sets it, and only to false.
     */
    var inEditMode: Boolean = false
    val addItemsHandler = Handler(Looper.getMainLooper())
    /**
     * Supplies the fragment (target) whose scope runs edit mode and item jobs, and the preferences
     * key saveItems writes under.
     */
    var callback: TopStripCallbacks? = null
    /**
     * Created in setRecycleView; reading it earlier throws.
     */
    lateinit var listAdapter: TopStripAdapter
    var recycleViewCallback: TopStripRecycleViewCallback? = null
    var preEditDataSource: ArrayList<StripItemBase>? = null
    /**
     * One listener shared by every remove badge, built with 1 as the second argument where the
     * edit button's listener uses 0.
     */
    private val swipeTouchListener: ScaleTouchListener

    /**
     * Each lookup throws a NullPointerException naming the missing id before the binding is made,
     * so a layout without editBtn, itemsRV or itemsRVContainer fails here.
     */
    init {
        val view = View.inflate(getContext(), R.layout.top_strip_view, this)
        val editBtn = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.editBtn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editBtn))
        val itemsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsRV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRV))
        val itemsRVContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.itemsRVContainer)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRVContainer))
        binding = TopStripViewBinding.bind(view)
        val touchListener = ScaleTouchListener(TopStripItemClickListener(this, 0))
        swipeTouchListener = ScaleTouchListener(TopStripItemClickListener(this, 1))
        binding.editBtn.setOnTouchListener(touchListener)
    }

    /**
     * Starts topStripEditMode on the main dispatcher in the target fragment's lifecycle scope, so
     * it is cancelled with that lifecycle; with no callback, no target, zero slots or edit mode
     * already on, nothing happens.
     */
    fun requestData() {
        if (inEditMode) return
        if (maxStripItems == 0) return
        val callback = callback ?: return
        callback.target?.lifecycleScope
            ?.launch(Dispatchers.Main) { topStripEditMode(callback, this@TopStripView) }
    }

    /**
     * Leaves edit mode: fades the edit button in, clears the flag, removes the badge of every slot
     * that currently has a view holder, optionally saves, and makes the background transparent.
     * Calling it outside edit mode does nothing.
     */
    fun exitEditMode(saveItems: Boolean) {
        if (!inEditMode) return
        fadeIn(binding.editBtn)
        inEditMode = false

        // stop jiggle
        for (i in 0..<maxStripItems) {
            stopItemAnimation(i)
        }

        // save
        if (saveItems) {
            saveItems()
        }

        // change indicators for later use: outside edit mode the strip has no background of its
        // own, the container's shows through
        binding.root.setBackgroundColor(0)
    }

    /**
     * Only StripItem slots are written, keyed by their position as a string: items A, empty, B
     * give {"0": A.id, "2": B.id}. Without a callback or an spKey nothing is written.
     */
    fun saveItems() {
        // we update dataSource just in case, just to save a stable one
        val newDataSource = HashMap<Int, StripItem>()

        // upload to shared prefs via callback
        callback?.let { c ->
            c.spKey?.let { spKey ->
                // make the newDataSource
                listAdapter.items.forEachIndexed { position, item ->
                    if (item is StripItem) {
                        newDataSource[position] = item
                    }
                }

                val keyNameByItemId = HashMap<String, Any?>()
                for ((k, v) in newDataSource) {
                    keyNameByItemId[k.toString()] = v.id
                }
                AppContext.prefs().putMap(spKey, keyNameByItemId)
            }

        }
    }

    fun startItemAnimation(pos: Int) {
        // A slot not laid out yet has no holder; it gets its badge when it is placed.
        val holder: StripItemViewHolder = binding.itemsRV.findViewHolderForAdapterPosition(pos) as? StripItemViewHolder ?: return
        // Placeholder slots get no badge.
        when (val childBinding = holder.binding) {
            is PlaceHolderStripBinding -> {}
            else -> {
                val parent = childBinding.root as ViewGroup
                // Set on every call, so the position stays current even when the badge already
                // exists.
                parent.tag = pos
                // The tag check keeps repeated calls from stacking a second badge on a slot.
                if (parent.findViewWithTag<View?>(55) == null) {
                    // The remove badge in the slot's corner (the view tagged 55); a tap on it
                    // empties the slot.
                    val size = resources.getDimensionPixelSize(R.dimen.strip_item_remove_size)
                    // The badge is added invisible and pinned to the slot's top-end corner; the
                    // posted runnable fades it in.
                    parent.addView(AppCompatImageView(parent.context).apply {
                        tag = 55
                        alpha = 0f
                        setImageResource(R.drawable.strip_item_remove)
                        contentDescription = context.getString(R.string.strip_item_remove)
                    }, ConstraintLayout.LayoutParams(size, size).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    })
                    // show the extra image once the item is laid out
                    parent.post(Runnable {
                        val additionalImageView = parent.findViewWithTag<View?>(55)
                        // The badge may be gone by the time the runnable runs.
                        additionalImageView ?: return@Runnable
                        fadeIn(additionalImageView)
                        // The badge's parent is the slot, whose tag holds the position the swipe
                        // listener's TopStripItemClickListener reads.
                        additionalImageView.setOnTouchListener(swipeTouchListener)
                    })

                }
            }
        }
    }

    /**
     * Fades the slot's badge out and removes it only when the fade ends, then cancels any
     * animation on the slot's root; slots without a holder or with a placeholder binding are
     * skipped.
     */
    fun stopItemAnimation(pos: Int) {
        val holder: StripItemViewHolder = binding.itemsRV.findViewHolderForAdapterPosition(pos) as? StripItemViewHolder ?: return
        when (val childBinding = holder.binding) {
            is PlaceHolderStripBinding -> {}
            else -> {
                val parent = childBinding.root as ViewGroup
                val additionalImageView = parent.findViewWithTag<View?>(55)
                additionalImageView?.let { fadeOut(it, action = Runnable { parent.removeView(it) }) }
                childBinding.root.clearAnimation()
            }
        }
    }

    private fun setRecycleView(maxStripItems: Int) {
        // set decoration
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // A missing drawable makes the !! throw, which is caught, leaving the divider's own
        // default drawable.
        try {
            val drawable = ContextCompat.getDrawable(context, R.drawable.top_strip_items_divider)
            divider.setDrawable(drawable!!)
        } catch (e: Exception) { }
        binding.itemsRV.addItemDecoration(divider)

        // set adapter; a tapped slot comes back here with its position
        listAdapter = TopStripAdapter { _, position -> onItemClick(listAdapter.items[position], position) }
        binding.itemsRV.adapter = listAdapter

        if (maxStripItems > 0) {
            binding.itemsRV.layoutManager = LockedGridLayoutManager(binding.itemsRV.context, maxStripItems)
        }
    }

    /**
     * A tap on a slot. An empty slot is filled from the picker in edit mode, and a tap while
     * editing does nothing. A filled slot shrinks for a moment and its item runs in the container
     * the strip's fragment sits in, in the fragment's scope.
     */
    fun onItemClick(item: StripItemBase, position: Int) {
        if (item !is StripItem || inEditMode) return
        // A slot without a view holder ends the tap with no animation and no job.
        val holder = binding.itemsRV.findViewHolderForAdapterPosition(position) as? StripViewHolder ?: return
        val root = holder.binding.root
        // Shrinks the slot to 85% over 100 ms, then grows it back to full size over another 100
        // ms.
        root.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L)
            .withEndAction { root.animate().scaleX(1f).scaleY(1f).setDuration(100L).start() }.start()
        val fragment = callback?.target ?: return
        // A null from this lookup ends the tap after the animation, with no job started.
        val container = com.google.android.gms.internal.ads.d.a(fragment) ?: return
        fragment.lifecycleScope.launch { ItemClickJob(item, container).run() }
    }

    /**
     * Both overrides expose the list for TopStripRecycler; getAdapter throws until setRecycleView
     * has run.
     */
    override fun getAdapter(): TopStripAdapter {
        return listAdapter;
    }

    override fun getRecycleView(): RecyclerView {
        return binding.itemsRV
    }
}
