/*
 * Dismisses a balloon on click when its builder allows it: kind 0 serves the overlay and checks
 * dismissWhenOverlayClicked, and any other kind checks dismissWhenClicked.
 */
package app.balloon

import android.view.View

class BalloonClickListener(
    private val balloon: PhotoSource,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (balloon.builder.dismissWhenOverlayClicked) {
                    balloon.dismiss()
                }
            }
            else ->
                if (balloon.builder.dismissWhenClicked) {
                balloon.dismiss()
            }
        }
    }

}
