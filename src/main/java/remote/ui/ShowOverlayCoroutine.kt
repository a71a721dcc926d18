/*
 * Stores the last-used remote's label on the fragment, then shows a draggable bottom sheet that
 * closes on tap or outside tap and calls back into viewHelper.
 */
package remote.ui

import android.app.Activity
import app.remote.select2.ZenveZaBottomSheet
import app.remote.state.LastUsedRemoteStore
import com.google.android.gms.internal.ads.d

internal suspend fun showOverlayCoroutine(host: OnlineRemoteFragment) {
    // A null result here returns before the label or sheet is touched.
    val activity = d.a(host) ?: return
    val mr = LastUsedRemoteStore.getLastUsedRemote()

    host.remoteName = mr?.label

    ZenveZaBottomSheet(
        activity as Activity
    ).apply {
        callback = host.viewHelper
        dismissOnTap = true
        setDraggable(true)
        closeOnOutsideTap = true
        push()
    }
}
