// The members of WindowBarUtils.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in object WindowBarUtils.
package app.window

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.overlay.DraggableBottomDialog

