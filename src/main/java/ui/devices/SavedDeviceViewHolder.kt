package ui.devices

import androidx.recyclerview.widget.RecyclerView
import ui.binding.DeviceItemBinding

class SavedDeviceViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root)
