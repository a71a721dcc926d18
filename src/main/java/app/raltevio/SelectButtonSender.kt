/*
 * Turns the direction's resolved label into a MediaKeyEvent and performs it as a normal button on
 * the session value, returning early when that value is null.
 */
package app.raltevio

import app.purchase.ButtonStyle
import keyevent.MediaKeyEvent
import app.media.Direction

class SelectButtonSender(private val fragment: RalteVioFragment, private val direction: Direction) {
    suspend fun send() {
        val session = fragment.let { com.google.android.gms.internal.ads.d.a(it) } ?: return
        val key = direction.resolveLabel()
        session.performKeyAction(MediaKeyEvent(key), ButtonStyle.NORMAL_BUTTON)
    }
}
