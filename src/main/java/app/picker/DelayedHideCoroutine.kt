/*
 * Suspends 250 ms, then calls owner.animateTopBar(false) with ResetAction(owner, 23).
 */
package app.picker

import app.actions.ResetAction
import kotlinx.coroutines.delay

class DelayedHideCoroutine(val owner: CastSelectionFragment) {
    suspend fun run() {
        delay(250L)
        owner.animateTopBar(false, ResetAction(owner, 23))
    }
}
