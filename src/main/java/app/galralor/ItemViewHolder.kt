package app.galralor

import androidx.recyclerview.widget.RecyclerView
import ui.binding.HeaderBinding

/** A row of the single-choice list dialog. */
class ItemViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)
