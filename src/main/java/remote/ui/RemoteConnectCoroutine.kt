/*
 * Loads the fragment's remote layout via CoreUtils, just like the refresh coroutine.
 */
package remote.ui

import app.util3.CoreUtils

internal suspend fun remoteConnectCoroutine(fragment: OnlineRemoteFragment) {
    CoreUtils.loadRemoteLayout(fragment)
}
