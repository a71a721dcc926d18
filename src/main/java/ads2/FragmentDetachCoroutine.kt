package ads2

import com.bumptech.glide.c_2
import app.dialog2.OverlayDialog

/**
 * Refreshes the container after a fragment has been detached.
 */
internal suspend fun PelreLixBaseActivity.handleFragmentDetach() {
    // This is called from onFragmentDetached on Dispatchers.Main, so UI work here is allowed.
    prepareContent()  // UI thread work
    c_2.a(this)
    OverlayDialog.updateDialogVisibility(this)
}
