package app.strip.adapter

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.StripBankViewBinding
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import topstrip.EmptyStripItem
import topstrip.LabelRes
import topstrip.StripAdapter
import topstrip.StripItem
import topstrip.UserStripItem

/**
 * The strip's picker, shown under the strip while it is in edit mode: the items a slot can hold
 * that no slot holds yet, in sections. A tap on one puts it into the strip's first empty slot; an
 * item taken out of a slot comes back here (TopStripItemClickListener).
 */
class ToggleView(context: Context) : ConstraintLayout(context) {

    companion object {
        // The grid's columns; the code's column count from the picker's width (StripColumnsTask)
        // is not built.
        const val COLUMNS = 4
    }

    val binding: StripBankViewBinding = StripBankViewBinding.inflate(android.view.LayoutInflater.from(context), this, true)
    internal lateinit var listAdapter: StripBankAdapter
    // Which section each item id belongs to, so an item taken out of a slot goes back to its own.
    var labelMap = HashMap<String, LabelRes>()
    var topStripView: TopStripView? = null
    var currRVYScroll = 0
    internal val scrollListener = StripBankScrollListener(this)

    // Putting an item in or back rebuilds the grid, which starts it at the top; the grid scrolls
    // back by this much.
    val scrollOffset: Int get() = currRVYScroll

    /**
     * Fills the grid with the items of bank that no slot of strip holds, under a header for each
     * section the bank has (a section whose items are all in slots keeps its header, so an item
     * can come back to it).
     */
    fun show(strip: TopStripView, bank: List<StripItem>) {
        topStripView = strip
        val inSlots = strip.listAdapter.items.filterIsInstance<StripItem>().map { it.id }.toSet()
        val sections = bank.groupBy { LabelRes.forItem(it.id) }
        bank.forEach { labelMap[it.id] = LabelRes.forItem(it.id) }

        val rv = binding.recyclerView
        rv.layoutManager = GridLayoutManager(context, COLUMNS)
        val delegate = StripAdapter(::onItemClick)
        listAdapter = StripBankAdapter(rv, delegate)
        // A header's key and span are its row: the items before it plus the headers before it.
        for (section in LabelRes.values()) {
            val items = sections[section] ?: continue
            val row = delegate.items.size + listAdapter.headerPositions.size
            listAdapter.headerPositions[row] = app.strip.adapter.StripItem().apply {
                text = context.getString(section.titleRes)
                span = row
            }
            delegate.items.addAll(items.filter { it.id !in inSlots })
        }
        rv.adapter = listAdapter
        rv.addOnScrollListener(scrollListener)
    }

    /**
     * A tap on a picker item: it goes into the strip's first empty slot and leaves the picker.
     * With every slot filled nothing happens; a slot is emptied first.
     */
    fun onItemClick(view: View, position: Int) {
        val strip = topStripView ?: return
        val item = listAdapter.dataSource.items[position] as? UserStripItem ?: return
        val slot = strip.listAdapter.items.indexOfFirst { it is EmptyStripItem }
        if (slot == -1) return
        val section = labelMap[item.id] ?: return
        val rv = binding.recyclerView
        rv.clearOnScrollListeners()
        StripBankAction(this, item, section, 1).invoke()
        rv.scrollBy(0, scrollOffset)
        rv.addOnScrollListener(scrollListener)
        strip.listAdapter.items[slot] = item
        strip.listAdapter.notifyItemChanged(slot)
        // The slot gets its remove badge once its new view is laid out.
        strip.getRecycleView().post { strip.startItemAnimation(slot) }
    }
}
