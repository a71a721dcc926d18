package ui.devices

import android.view.View

/**
 * Clicks on the saved-TV grid: kind 0 is a tap on a tile (connect to that TV), kind 1 a tap on its
 * information icon (the details sheet). Each reads the tile's position from the view's tag.
 */
class DeviceClickListener(private val adapter: SavedDevicesAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kinds 0 and 1 are in DeviceClickListener.rest.kt: the remote-select navigation and
            // the details sheet they open are not built yet.
        }
    }
}
