/*
 * Wraps a DeviceItemBinding as a RecyclerView row, using its root view as the item view and
 * keeping the binding for later use.
 */
package app.adapters.devices;

import androidx.recyclerview.widget.RecyclerView;

import ui.binding.DeviceItemBinding;

public final class DeviceItemViewHolder extends RecyclerView.ViewHolder {
	public final DeviceItemBinding binding;
	
	public DeviceItemViewHolder(DeviceItemBinding binding) {
		super(binding.root);
		this.binding = binding;
	}
}
