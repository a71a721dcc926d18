/*
 * Calls performKeyAction with the event and NORMAL_BUTTON on the result of d.a(fragment), skipping
 * when that result is null.
 */
package remote.ui

import app.purchase.ButtonStyle
import com.google.android.gms.internal.ads.d
import keyevent.NormalKeyEvent

internal suspend fun sendKeyCoroutine(fragment: OnlineRemoteFragment, event: NormalKeyEvent) {
    val e = d.a(fragment)?.performKeyAction(event, ButtonStyle.NORMAL_BUTTON)
}
