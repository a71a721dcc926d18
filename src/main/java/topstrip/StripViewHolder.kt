package topstrip

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A strip slot's holder; the adapter reads the slot's binding back from it when it binds.
 */
class StripViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
