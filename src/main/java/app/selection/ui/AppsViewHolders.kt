package app.selection.ui

import androidx.recyclerview.widget.RecyclerView
import ui.binding.HeaderBinding

/** A row of the full app list: the app's icon and name. */
class AllAppsViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)

/** A tile of the recent apps row: the app's icon and name. */
class RecentAppsViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)
