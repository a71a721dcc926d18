/*
 * Fetches the adapter and suspends on awaitGlide; does nothing when null.
 */
package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.checkAdapterCoroutine() {
    val adapter = fetchAdapter()
    adapter?.awaitGlide()
}
