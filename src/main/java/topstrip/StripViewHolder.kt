package topstrip

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A strip slot's holder; the adapter reads the slot's binding back from it when it binds.
 */
class StripViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

/** The picker's grid shows the same slots as the strip, so its rows use the strip's holder. */
typealias StripBankHolder = StripViewHolder
