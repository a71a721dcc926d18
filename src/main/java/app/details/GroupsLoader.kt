/*
 * Runs ProcessPacketsCoroutine on the view's groups manager on the IO dispatcher and suspends
 * until it finishes.
 */
package app.details

import devicedetails.ProcessPacketsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GroupsLoader(private val view: BottomDeviceDetailsDialogView) {

    suspend fun load() {
        withContext(Dispatchers.IO) { ProcessPacketsCoroutine(view.groupsManager)() }
    }
}
