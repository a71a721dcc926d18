package app.appselection

import kotlinx.coroutines.delay

/** Clears the animating flag after a short delay */
suspend fun AppSelectionFragment.resetAnimatingCoroutine() {
    // Wait before allowing interaction again
    delay(500)
    // This runs only after the 500 ms delay. Until then, collapseSearch and expandSearch return
    // early.
    animating = false
}
