/*
 * Forwards a power key action and its button style to sendPower.
 */
package ads2

import keyevent.KeyAction
import app.purchase.ButtonStyle

suspend fun KeySender.sendPowerKey(
    action: KeyAction,
    buttonStyle: ButtonStyle
) {
    this.sendPower(action, buttonStyle)
}
