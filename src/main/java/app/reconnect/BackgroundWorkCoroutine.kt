/*
 * Switches to the main dispatcher and runs mainThreadCoroutine there with the given view model.
 */
package app.reconnect

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun backgroundWorkCoroutine(
    viewModel: ConnectionMaintainer
) {
    withContext(Dispatchers.Main) {
        mainThreadCoroutine(
            viewModel = viewModel
        )
    }
}
