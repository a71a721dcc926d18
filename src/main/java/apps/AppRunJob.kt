/*
 * Runs the given action once, on the caller's coroutine, with the stored context and appName.
 */
package apps

import android.content.Context

internal class AppRunJob(
    private val action: suspend (Context?, String) -> Any?,
    private val context: Context?,
    private val appName: String,
) {
    suspend fun run() {
        action(context, appName)
    }
}
