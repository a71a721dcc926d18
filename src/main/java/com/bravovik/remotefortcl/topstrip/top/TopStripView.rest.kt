package com.bravovik.remotefortcl.topstrip.top

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import stripitems.EmptyStripItem
import stripitems.StripEntry
import topstrip.StripItem
import stripitems.StripItemViewHolder
import stripui.TopStripAdapter
import topstrip.TopStripCallbacks
import app.topstrip.TopStripEditModeContinuation
import app.topstrip.TopStripItemClickListener
import stripui.TopStripRecycleViewCallback
import stripui.TopStripRecycler
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.LockedGridLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewtint.setTintColorRes
import ui.binding.ItemBinding
import ui.binding.PlaceHolderStripBinding
import app.touch.feedback.ScaleTouchListener
import app.commands.TopStripClickAdapter
import viewext.fadeIn
import viewext.fadeOut
import prefs.PrefsManager
import java.util.ArrayList
import java.util.HashMap

/**
 * Strip of items shown in a RecyclerView. listAdapter is lateinit and only set by populateStrip,
 * so getAdapter before that throws UninitializedPropertyAccessException.
 */// Members of TopStripView whose dependencies (the strip's bank and edit mode) are not built yet.
// populateStrip, callback, listAdapter, setRecycleView (its adapter now takes the tap as a lambda
// to onItemClick), getAdapter and getRecycleView stand in TopStripView.kt.

    var recycleViewCallback: TopStripRecycleViewCallback? = null
    var preEditDataSource: ArrayList<StripEntry>? = null
    private val swipeTouchListener: ScaleTouchListener

    init {
        val view = View.inflate(getContext(), R.layout.top_strip_view, this)
        val editBtn = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.editBtn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editBtn))
        val itemsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsRV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRV))
        val itemsRVContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.itemsRVContainer)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRVContainer))
        binding = ItemBinding(view, editBtn, itemsRV, itemsRVContainer)
        // The two listeners differ only by the second argument: 0 for the edit button, 1 for item
        // presses forwarded in startItemAnimation.
        val touchListener = ScaleTouchListener(TopStripItemClickListener(this, 0))
        swipeTouchListener = ScaleTouchListener(TopStripItemClickListener(this, 1))
        binding.editBtn.setOnTouchListener(touchListener)
    }

    /**
     * Skipped while editing so the edited list is not replaced, and while maxStripItems is 0,
     * before populateStrip has set a size. If the data source, its target or its scope is null,
     * nothing is launched.
     */
    fun requestData() {
        if (inEditMode) return
        if (maxStripItems == 0) return
        val callback = callback ?: return
        callback.dataSourceRequire()?.target?.lifecycleScope
            ?.launch(Dispatchers.Main, block = TopStripEditModeContinuation(callback, this))
    }

    fun exitEditMode(saveItems: Boolean) {
        // Returns early when not editing, so repeated calls do not save or fade again.
        if (!inEditMode) return
        binding.editBtn.fadeIn()
        inEditMode = false

        // stop jiggle
        for (i in 0..<maxStripItems) {
            stopItemAnimation(i)
        }

        // save
        if (saveItems) {
            saveItems()
        }

        // change indicators for later use
        binding.rootView.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorF5F5Fa3B3B46))
            setTintColorRes(R.color.colorTopBarBackground, this, null)
        }
    }

    /**
     * Placeholders are left out, so only filled positions are stored, keyed by position as a
     * string. Example: [A, empty, B] saves {"0": A.id, "2": B.id}. Nothing is written without a
     * callback or spKey.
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

                val keyNameByItemId = HashMap<String, String>()
                for ((k, v) in newDataSource) {
                    keyNameByItemId[k.toString()] = v.id
                }
                PrefsManager.getInstance().putMap(spKey, keyNameByItemId)
            }

        }
    }

    /**
     * Placeholders get no extra view. The position is kept in the root's tag so the touch handler
     * reads it when pressed.
     */
    fun startItemAnimation(pos: Int) {
        val holder: StripItemViewHolder = binding.itemsRV.findViewHolderForAdapterPosition(pos) as StripItemViewHolder
        when (val childBinding = holder.binding) {
            is PlaceHolderStripBinding -> {}
            else -> {
                val parent = childBinding.root as ViewGroup
                parent.tag = pos
                // Only added when no view tagged 55 is present yet, so repeated calls do not stack
                // listeners.
                if (parent.findViewWithTag<View?>(55) == null) {
                    // show the extra image once the item is laid out
                    parent.post(Runnable {
                        val additionalImageView = findViewWithTag<View?>(55)
                        additionalImageView ?: return@Runnable
                        additionalImageView.fadeIn()
                        // Only ACTION_DOWN goes to swipeTouchListener. Every other event is
                        // consumed by returning true, so the item's own handling never sees it.
                        parent.setOnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                swipeTouchListener.pos = parent.tag as Int
                                // forward the press to the swipe listener
                                return@setOnTouchListener swipeTouchListener.onTouch(v, event)
                            }
                            true
                        }
                    })

                }
            }
        }
    }

    fun stopItemAnimation(pos: Int) {
        val holder: StripItemViewHolder = binding.itemsRV.findViewHolderForAdapterPosition(pos) as StripItemViewHolder
        when (val childBinding = holder.binding) {
            is PlaceHolderStripBinding -> {}
            else -> {
                val parent = childBinding.root as ViewGroup
                val additionalImageView = parent.findViewWithTag<View?>(55)
                // The tagged view is removed only after its fade-out ends.
                additionalImageView?.fadeOut { parent.removeView(additionalImageView) }
                childBinding.root.clearAnimation()
            }
        }
    }
