package app.galralor

import androidx.recyclerview.widget.RecyclerView
import ui.binding.LogItemBinding

/** One line of the latest-updates dialog. */
class GalraLorViewHolder(val binding: LogItemBinding) : RecyclerView.ViewHolder(binding.root)
