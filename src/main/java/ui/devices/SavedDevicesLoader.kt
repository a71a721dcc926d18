package ui.devices

import app.listeners.dpToPx
import common.AppContext
import kotlinx.coroutines.suspendCancellableCoroutine
import savedDevices.SavedDevicesStore
import kotlin.coroutines.resume

/**
 * Builds the item list from the saved devices, suspends until the RecyclerView has run
 * its posted work, then sizes the items from its measured width.
 */
suspend fun SavedDevicesAdapter.loadDevices(
    recyclerView: androidx.recyclerview.widget.RecyclerView
) {
    val items = (SavedDevicesStore.savedDevices.map { savedDevice ->
        DeviceListItem.detailsFetcher.fetch(savedDevice)
    })

    // The list is replaced before waiting for layout, so it is in place when sizes are applied.
    devices = ArrayList(items)
    notifyDataSetChanged()

    // Suspend until the RecyclerView is actually laid out with a valid size
    suspendCancellableCoroutine<Unit> { cont ->
        recyclerView.post { cont.resume(Unit) }
    }

    val spacingPx = dpToPx(12f).toInt()
    // Two columns share the width minus the spacing. For example, a width of 1000 with 36 px
    // spacing gives (1000 - 36) / 2 = 482.
    itemWidth = (recyclerView.measuredWidth - spacingPx) / 2
    val widthPercentage = if (AppContext.prefs().getBoolean("is_tablet", false)) 0.5f else {
        val screenWidth = recyclerView.resources.displayMetrics.widthPixels.toFloat()
        when {
            screenWidth >= 1200f -> 0.66f
            screenWidth <= 1080f -> 0.72f
            else -> {
                // The height ratio moves linearly between the two bounds. A screen width of 1140
                // gives a scale of 0.5 and a ratio of 0.69.
                val scale = (1200f - screenWidth) / 120f  // Scale factor between 0 and 1
                0.66f + scale * (0.72f - 0.66f)
            }
        }
    }
    // Height never drops below 115 px, however narrow the items are.
    itemHeight = maxOf(115, (itemWidth * widthPercentage).toInt())
    // A full refresh is needed because the whole list and every item size have changed.
    notifyDataSetChanged()
}
