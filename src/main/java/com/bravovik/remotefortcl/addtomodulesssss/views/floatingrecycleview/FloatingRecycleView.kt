package com.bravovik.remotefortcl.addtomodulesssss.views.floatingrecycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that floats over the container below the top bar, as the top bar's feature menu. Its
 * rows stack top to bottom.
 */
class FloatingRecycleView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context)
    }
}
