package app.zenveza

import androidx.recyclerview.widget.RecyclerView
import ui.binding.RemoteItemBinding
import ui.binding.ShimmerLayoutBinding

/** A remote's row in the carousel. */
class RemoteViewHolder(val binding: RemoteItemBinding) : RecyclerView.ViewHolder(binding.rootView)

/** The "missing remote" row at the end of the carousel. */
class MissingRemoteViewHolder(val binding: ShimmerLayoutBinding) : RecyclerView.ViewHolder(binding.rootView)
