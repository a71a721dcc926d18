package app.zenveza

import android.view.View

/**
 * The click listener of the remote-select carousel's rows (kind 0). Other screens name further
 * kinds of this listener; they join it as those screens come into the build.
 */
class ClickHandler(private val owner: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The row's tag is its adapter position (set in onBindViewHolder). Taps are
                // dropped while the adapter is not clickable, as during a selection.
                val adapter = owner as RemoteListAdapter
                val position = v.tag as Int
                if (adapter.clickable) {
                    adapter.listener?.onAdapterItemClick(adapter, adapter.items[position])
                }
            }
        }
    }
}
