package app.pelratro

import ads2.PelreLixBaseActivity
import app.purchase.ButtonStyle
import keyevent.NormalKeyEvent
import kotlinx.coroutines.CoroutineScope

/**
 * The work of a tapped external-TV button (CallbackDispatcher case 20): the button's tag names the
 * key, which goes through the container's key path as a normal button press.
 */
fun SendCommandCoroutine(host: PelreLixBaseActivity, key: String): suspend CoroutineScope.() -> Unit = {
    host.performKeyAction(NormalKeyEvent(key), ButtonStyle.NORMAL_BUTTON)
}
