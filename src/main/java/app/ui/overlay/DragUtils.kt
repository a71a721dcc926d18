/*
 * Finds every RecyclerView and NestedScrollView under a dialog and hooks each one so a pull on the
 * list can move the dialog through DimOverlayHelper's touch handler. RecyclerViews get an
 * item-touch listener, and NestedScrollViews get a plain touch listener.
 */
package app.ui.overlay

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

/**
 * Searches depth-first, parent before children, and also searches inside a scrollable, so nested
 * lists are returned too.
 */
fun findScrollables(view: View): ArrayList<View> {
    val list = ArrayList<View>()
    if (view is RecyclerView || view is NestedScrollView) {
        list.add(view)
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val hasScrollables = findScrollables(child)
            list.addAll(hasScrollables)
        }
    }
    return list
}

/**
 * Covers only the views present at call time. Each call adds another RecyclerDragListener to every
 * list, while a NestedScrollView keeps only its newest listener.
 */
fun DimOverlayHelper.attachDragListeners() {
    val dialog = host.dialog ?: return
    val scrollables = findScrollables(dialog)

    scrollables.forEach { scrollable ->
        when (scrollable) {
            is RecyclerView -> {
                scrollable.addOnItemTouchListener(
                    RecyclerDragListener(scrollable, dialog, this)
                )
            }
            is NestedScrollView -> {
                scrollable.setOnTouchListener(
                    NestedScrollDragListener(scrollable, dialog, this)
                )
            }
        }
    }
}
