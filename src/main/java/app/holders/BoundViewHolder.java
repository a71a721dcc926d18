package app.holders;

import androidx.recyclerview.widget.RecyclerView;

import views.ItemView;

/**
 * a generic view holder
 */
public final class BoundViewHolder extends RecyclerView.ViewHolder {
	public final ItemView binding;

	public BoundViewHolder(ItemView binding) {
		// The binding is itself the item view handed to the holder.
		super(binding);
		this.binding = binding;
	}
}
