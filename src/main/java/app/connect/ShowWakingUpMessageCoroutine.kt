/*
 * Shows the waking_up_device string resource through showMessage.
 */
package app.connect

import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.showWakingUpMessageCoroutine() {
    showMessage(messageRes = R.string.waking_up_device)
}
