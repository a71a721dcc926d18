/*
 * Gives each player callback an empty default body, except the state-change and error callbacks,
 * which pass their integer argument and a label to d.n.
 */
package youtube.player

import app.player.events.AnalyticsTracker
import com.google.android.gms.internal.ads.d

/**
 * Base listener for player events; subclasses override the callbacks they need.
 */
abstract class PlayerEventListener {

    open fun onReady(youTubePlayer: AnalyticsTracker) {}

    /**
     * An override that skips the super call also skips this call.
     */
    open fun onStateChange(youTubePlayer: AnalyticsTracker, state: Int) {
        d.n(state, "state")
    }

    open fun onCurrentSecond(youTubePlayer: AnalyticsTracker, second: Float) {}

    open fun onVideoId(youTubePlayer: AnalyticsTracker, videoId: String) {}

    open fun onError(youTubePlayer: AnalyticsTracker, error: Int) {
        d.n(error, "error")
    }
}
