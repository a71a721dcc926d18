package animations

import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView

/** The remove-ads screen's last round: the button pulses once, swelling and settling back. */
fun playButtonEffect(button: AppButtonView) {
    button.animate().scaleX(1.3f).scaleY(1.3f).setDuration(200).withEndAction {
        button.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
    }.start()
}
