/*
 * Lays items out as a linear list but reports both axes as unscrollable, so its RecyclerView never
 * scrolls.
 */
package com.bravovik.remotefortcl.addtomodulesssss

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class DisableScrollingLinearLayoutManager(context: Context) :
    LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
