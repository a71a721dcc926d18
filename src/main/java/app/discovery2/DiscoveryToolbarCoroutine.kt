/*
 * Sets the discovery toolbar as the action bar with an up arrow, then shows the last used remote's
 * type as the title and as the list adapter's avatar style.
 */
package app.discovery2

import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiscoveryActivity.setupToolbar() {
    setSupportActionBar(binding.toolbar)
    supportActionBar?.run {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
    } ?: return

    LastUsedRemoteStore.getLastUsedRemote()?.owner?.let { style ->
        availableDevicesListAdapter.avatarStyle = style
        val title = style.displayName()
        // The toolbar's built-in title is cleared so that only the custom title view shows text.
        binding.toolbar.title = ""

        withContext(Dispatchers.Main) {
            loadTitle(title)
        }
    }
}

// The title sits in the toolbar's own text view, which keeps the app's font.
private fun DiscoveryActivity.loadTitle(title: String) {
    binding.toolbarTitle.text = title
}
