package app.discovery2

import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

// What the screen searches for: the kind of device of the remote the user picked. When it
// changes, the TVs found for the earlier kind are dropped.
suspend fun readSearchQuery(): String? = LastUsedRemoteStore.getLastUsedRemote()?.owner?.value

// The screen searches only while it is in front.
fun hasMatchingDevices(): Boolean = !DiscoveryActivity.isPaused
