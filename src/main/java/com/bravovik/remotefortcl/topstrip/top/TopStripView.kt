package com.bravovik.remotefortcl.topstrip.top

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bravovik.remotefortcl.R
import ui.binding.ItemBinding

/**
 * Strip of items shown in a RecyclerView. listAdapter is lateinit and only set by populateStrip,
 * so getAdapter before that throws UninitializedPropertyAccessException.
 */
class TopStripView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    companion object {
        private const val DEFAULT_MAX_ITEMS = 0
    }

    var maxStripItems: Int = DEFAULT_MAX_ITEMS
    private val binding: ItemBinding
    var inEditMode: Boolean = false
    val addItemsHandler = Handler(Looper.getMainLooper())

    init {
        val view = View.inflate(getContext(), R.layout.top_strip_view, this)
        val editBtn = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.editBtn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editBtn))
        val itemsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsRV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRV))
        val itemsRVContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.itemsRVContainer)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.itemsRVContainer))
        binding = ItemBinding(view, editBtn, itemsRV, itemsRVContainer)
        // The edit button's and the items' listeners are wired in TopStripView.rest.kt's init:
        // the strip's items, adapter and edit mode are not built yet.
    }
}
