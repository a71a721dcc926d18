/*
 * Fills the connecting screen with the session's name and id, sets the status text and colour, and
 * shows the flipper's first child.
 */
package app.connect

import android.graphics.Color
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.connectingTextCoroutine() {

    // With no session, nothing on screen changes.
    val session = session ?: return
    binding.titleView.setText(R.string.connecting_to)
    binding.nameView.setText(session.getDisplayedName())
    binding.idView.setText(session.getId())
    binding.connectingView.setText(R.string.connecting)
    binding.connectingView.setTextColor(Color.parseColor("#456E76FF"))
    binding.viewFlipper.setDisplayedChild(0)
}
