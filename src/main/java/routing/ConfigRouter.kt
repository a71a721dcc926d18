package routing

import remote.MediaState
import util.initSharedState

/** Hands the media pad the state of the TV it controls. */
object ConfigRouter {
    /** Null when no TV is connected. */
    fun mediaState(delay: Any?): MediaState? = initSharedState(delay)?.let { MediaState(it) }
}
