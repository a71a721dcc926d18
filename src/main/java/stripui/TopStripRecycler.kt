package stripui

import androidx.recyclerview.widget.RecyclerView
import topstrip.StripAdapter

/**
 * A view that holds the strip's list: its adapter and its RecyclerView.
 */
interface TopStripRecycler {
    fun getAdapter(): StripAdapter

    fun getRecycleView(): RecyclerView
}
