/*
 * Switches the discovery window between its search, empty-state and device-list layouts. The
 * remembered discoveryStyle makes a repeat call with the same style a no-op apart from hiding the
 * initial view. The device type used for messages, titles and icons comes from the last used
 * remote, defaulting to TV. The search style also empties the adapter's lists and waits on
 * DelayUtils before it shows the search container.
 */
package app.discovery2

import androidx.core.view.isVisible
import app.model.ConnectionType
import app.remote.state.LastUsedRemoteStore
import app.util.DelayUtils
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import text.StringHelpers

suspend fun DiscoveryActivity.setDiscoveryStyle(style: DiscoveryWindowStyle) {
    val currentTime = System.currentTimeMillis()
    println("Styling discovery window to new style: $style. Current time: $currentTime")
    binding.initialView.isVisible = false

    // The initial view is hidden before this check, so even a repeated style still removes it.
    if (style == discoveryStyle) return
    discoveryStyle = style

    // The empty state is inflated anew each time, so its container is cleared whatever the saved devices.
    val layoutToStyle = binding.emptyStateContainer
    // With no last used remote, for example on first launch, the texts and icons fall back to the
    // TV variant.
    val tt = LastUsedRemoteStore.getLastUsedRemote()?.owner ?: ConnectionType.TV

    // Clear old views, except in the search container
    if (layoutToStyle != binding.searchContainer) {
        layoutToStyle.removeAllViews()
    }

    when (style) {
        DiscoveryWindowStyle.SEARCH -> {
            val message = StringHelpers.concat3(getString(R.string.make_sure_same_wifi), " ", tt.displayName())
            binding.searchInfo.messageTv.setText(message)

            // Both adapter lists are emptied and the adapter is notified, so results from an
            // earlier scan do not show under the search screen.
            with(availableDevicesListAdapter) {
                items.clear()
                devices.clear()
                notifyDataSetChanged()
            }

            // The results and search containers are only swapped after this call returns.
            DelayUtils.delayFor(this)

            binding.resultsContainer.isVisible = false
            binding.searchContainer.isVisible = true
        }

        DiscoveryWindowStyle.CONNECT_TO_TV -> {
            binding.resultsSwitcher.displayedChild = 1
            // Passing the container as root attaches the inflated layout; the earlier
            // removeAllViews keeps it to a single copy.
            layoutInflater.inflate(R.layout.empty_state_no_tvs, binding.emptyStateContainer)
            when (tt) {
                ConnectionType.TV -> {
                    binding.emptyState.titleTv.setText(R.string.no_tvs_yet)
                    Glide.with(this).load(R.drawable.ic_empty_state_tv).into(binding.emptyState.iconIv)
                }

                ConnectionType.SOUNDBAR -> {
                    binding.emptyState.titleTv.setText(R.string.no_sound_bars_yet)
                    // Sound bars reuse the TV icon; only set-top boxes get their own drawable.
                    Glide.with(this).load(R.drawable.ic_empty_state_tv).into(binding.emptyState.iconIv)
                }

                ConnectionType.STB -> {
                    binding.emptyState.titleTv.setText(R.string.no_set_top_boxes_yet)
                    Glide.with(this).load(R.drawable.ic_empty_state_box).into(binding.emptyState.iconIv)
                }
            }
            binding.resultsContainer.isVisible = true
            binding.searchContainer.isVisible = false
            binding.emptyStateContainer.isVisible = true
            binding.devicesView.isVisible = false
        }

        // This branch leaves the visibility of the empty state container and the devices view as
        // they were.
        DiscoveryWindowStyle.SHOW_DEVICES -> {
            binding.resultsContainer.isVisible = true
            binding.searchContainer.isVisible = false
            binding.resultsSwitcher.displayedChild = 0

        }
    }
}
