/*
 * Turns a string resource into button text and sends it through the controller as a normal key
 * event with the normal button style.
 */
package app.pelratro

import android.content.Context
import androidx.annotation.StringRes
import app.purchase.ButtonStyle
import ads2.PelreLixBaseActivity as AdManager
import keyevent.NormalKeyEvent

internal class ButtonTextSender(
    private val controller: AdManager,
    private val resources: Context, @param:StringRes private val
    textResId: Int
) {
    suspend fun send() {
        // The text is resolved on each send, not at construction.
        val buttonText = resources.getString(textResId)
        val event = NormalKeyEvent(buttonText)
        controller.performKeyAction(event, ButtonStyle.NORMAL_BUTTON)
    }
}
