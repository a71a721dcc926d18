package app.pelrelix.coroutines

import ads2.PelreLixBaseActivity
import state.Delay
import util.initSharedState

/**
 * After a reconnect the adapter settles its own state again, silently: no power-on is sent (a
 * Roku has nothing to settle; an Android TV would ask to power on).
 */
suspend fun ResetStateTask(activity: PelreLixBaseActivity) {
    initSharedState(Delay)?.reconnect(activity, false)
}
