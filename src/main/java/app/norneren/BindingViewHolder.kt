/*
 * Wraps any ViewBinding in a RecyclerView view holder built on its root.
 */
package app.norneren

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
