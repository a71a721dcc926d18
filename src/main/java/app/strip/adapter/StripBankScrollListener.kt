/*
 * Keeps a running vertical scroll offset on the owning ToggleView by adding each reported dy, so
 * scrolling up lowers it.
 */
package app.strip.adapter

import androidx.recyclerview.widget.RecyclerView

internal class StripBankScrollListener(private val owner: ToggleView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView,dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        owner.currRVYScroll += dy
    }
}
