/*
 * Wraps a balloon's dismiss() in a Runnable so it can be posted or delayed.
 */
package app.balloon

class BalloonDismissRunnable(private val balloon: PhotoSource) : Runnable {

    override fun run() {
        balloon.dismiss()
    }
}
