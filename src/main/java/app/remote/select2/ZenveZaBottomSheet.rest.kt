// The line of ZenveZaBottomSheet.kt that needs the keypad's reload of a new remote
// (OnlineRemoteFragment.reloadRemote, not in the build yet); this file stays out of the build (see
// README.md) until it is.
package app.remote.select2

import androidx.constraintlayout.widget.ConstraintLayout
import app.util4.fadeOut

// from line 77 (onRemoteSelected):
                (it.remoteContainer as ConstraintLayout).fadeOut(350L) { obj.reloadRemote() }
