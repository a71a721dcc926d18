package app.remote.select2

import android.view.View

/**
 * Click handler for the buttons of [VoiceCommandDialog].
 *
 * Routes the click to the matching method of the dialog's callback.
 *
 * @param owner       The dialog whose callback will be invoked.
 * @param clickType   0 for cancel, 1 for voice text, any other value for the microphone.
 */
class ZenveZaClickListener(
    private val owner: VoiceCommandDialog, private val clickType: Int
) : kotlin.jvm.functions.Function1<View, Unit> {
    /**
     * Any clickType other than 0 or 1, including 2, goes to onTapMic. A null callback makes the
     * click do nothing.
     */
    override fun invoke(v: View) {
        when (clickType) {
            0 -> {
                owner.callback?.onTapCancel(owner)
            }

            1 -> {
                owner.callback?.onTapVoiceText(owner)
            }

            2 -> {
                owner.callback?.onTapMic(owner)
            }

            else -> {
                owner.callback?.onTapMic(owner)
            }
        }
    }
}
