/*
 * Launches an overlay job on the fragment for the direction whose numeric code, 1 to 4, the shared
 * reference holds.
 */
package app.raltevio

import app.signals.AdSignalUtils
import kotlin.jvm.internal.Ref
import app.media.Direction

class DirectionKeyHandler(private val directionRef: Ref.ObjectRef<*>, private val fragment: RalteVioFragment) {
    fun handle() {
        // The element is parsed through toString, so a non-numeric tag throws, and codes outside 1
        // to 4 launch nothing.
        when (directionRef.element.toString().toInt()) {
            1 -> AdSignalUtils.launchOverlayJob(fragment, Direction.LEFT)
            2 -> AdSignalUtils.launchOverlayJob(fragment, Direction.UP)
            3 -> AdSignalUtils.launchOverlayJob(fragment, Direction.RIGHT)
            4 -> AdSignalUtils.launchOverlayJob(fragment, Direction.DOWN)
        }
    }
}
