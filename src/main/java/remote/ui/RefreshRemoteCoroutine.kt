/*
 * Rebuilds the fragment's remote layout by delegating to CoreUtils.loadRemoteLayout.
 */
package remote.ui

import app.util3.CoreUtils

internal suspend fun refreshRemoteCoroutine(fragment: OnlineRemoteFragment) {
    CoreUtils.loadRemoteLayout(fragment)
}
