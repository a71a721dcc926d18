/*
 * Lays items out in a grid of spanCount spans but reports both axes as unscrollable, so its
 * RecyclerView never scrolls.
 */
package com.bravovik.remotefortcl.addtomodulesssss

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class LockedGridLayoutManager(context: Context,
                              spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean = false
    override fun canScrollHorizontally(): Boolean = false
}
