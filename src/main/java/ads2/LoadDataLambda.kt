/*
 * Runs a key action against the activity and returns whatever it produces.
 */
package ads2

import keyevent.KeyAction

suspend fun KeyAction.loadData(
    activity: PelreLixBaseActivity
): Any? = execute(activity)
