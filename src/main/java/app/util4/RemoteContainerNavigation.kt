package app.util4

import android.app.Activity
import app.container.ContainerNavigator
import app.session.SessionState
import app.session.TabsProvider

/**
 * Opens the remote container for the session state in use. The IR containers open at once. The
 * smart one needs a connected TV, so it goes by way of discovery, whose connection screen opens
 * the container.
 */
fun navigateToRemoteContainer(activity: Activity) {
    when (TabsProvider.currentSession()) {
        SessionState.IR -> ContainerNavigator.navigateToIr(activity, false)
        SessionState.INPUT -> ContainerNavigator.navigateToIrInput(activity, false)
        else -> ContainerNavigator.navigateToDiscovery(activity)
    }
}
