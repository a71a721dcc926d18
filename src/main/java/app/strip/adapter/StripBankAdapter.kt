package app.strip.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravovik.remotefortcl.databinding.StripBankItemHeaderViewBinding
import topstrip.StripAdapter
import topstrip.StripBankHolder

/**
 * A class which extends a recyclerView.Adapter and binds StripHolders to the screen.
 *
 * @param view The recyclerview to bind the layout manager from.
 * @param dataSource The bind list which we will give us our data by.
 */
internal class StripBankAdapter internal constructor(view: RecyclerView, @JvmField val dataSource: StripAdapter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Here, we keep header views, and the indexes they are at.
     *
     * Note: the check for "contains()" is == O(1) in a map.
     */
    val headerPositions = HashMap<Int, StripItem>()

    @JvmField
    var enabled = true

    init {
        // The first commit's fuller observer (app.strip.adapter.StripAdapterObserver, Java) also
        // keeps enabled in step with the data source; the nested one below only redraws.
        dataSource.registerAdapterDataObserver(app.strip.adapter.StripAdapterObserver(this))
        // install the span size lookup on the grid layout manager
        val layoutManager = view.layoutManager as GridLayoutManager
        // The view must already use a GridLayoutManager, or this cast throws.
        layoutManager.spanSizeLookup = HeaderSpanSizeLookup(this, layoutManager)
    }

    /**
     * Rows are the data items plus one per header; a disabled adapter shows no rows.
     */
    override fun getItemCount() = if (enabled) dataSource.items.size + headerPositions.size else 0

    /**
     * Maps a row to a data source index by subtracting one for each header whose span is at or
     * below the row; header rows map to -1. Example: headers with spans 0 and 3, row 5 gives 5 - 2
     * = 3.
     */
    internal fun toAdapterPosition(i: Int): Int {
        if (headerPositions.contains(i)) {
            return -1
        }
        val listOfKeyTest = headerPositions.keys
        var minusPos = 0
        for (key in listOfKeyTest.sorted()) {
            val firstHeader: StripItem = headerPositions[key]!!
            if (firstHeader.span > i) {
                break
            }
            minusPos--
        }
        return i + minusPos
    }


    override fun getItemViewType(i: Int): Int {
        // -1 is the header view type; onCreateViewHolder relies on it to inflate a header.
        if (headerPositions.contains(i)) {
            return -1
        } else {
            val adapterPos = toAdapterPosition(i)
            return dataSource.getItemViewType(adapterPos)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val h = holder as StripBankHolder
        val binding = h.binding
        // Headers are told apart by binding type here, not by position.
        if (binding is StripBankItemHeaderViewBinding) {
            val headerItem = headerPositions[i]
            binding.titleTV.text = headerItem!!.text
        } else {
            val adapterPos = toAdapterPosition(i)
            dataSource.bindItem(h, adapterPos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // if type is not -1, then return a holder.
        if (viewType != -1) {
            return dataSource.onCreateViewHolder(parent, viewType)
        } else {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = StripBankItemHeaderViewBinding.inflate(layoutInflater, parent, false)
            return StripBankHolder(binding)
        }
    }

    // region ***** Classes *****

    class StripAdapterObserver(private val adapter: StripBankAdapter) : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            // Any change in the data source redraws the whole list, header rows included.
            adapter.notifyDataSetChanged()
        }
    }

    class HeaderSpanSizeLookup(private val adapter: StripBankAdapter, private val layoutManager: GridLayoutManager) :
        GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(i: Int): Int {
            // A header fills the whole row; every other item takes one span.
            if (adapter.headerPositions.contains(i)) {
                return layoutManager.spanCount
            }
            return 1
        }

    }
    // endregion
}
