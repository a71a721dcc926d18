package app.discovery2

import app.session.SessionState
import app.remote.state.SmartStateChanger
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Suspend function to change smart state based on session state.
 */
suspend fun sessionStateCoroutine(state: SessionState, activity: DiscoveryActivity) {
    // There is no dispatcher switch here, so the caller's context applies.
    SmartStateChanger.changeSmartState(state, activity)
}
