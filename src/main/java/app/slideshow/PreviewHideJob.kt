/*
 * Waits one second, then dismisses the fragment's stored tooltip, if any.
 */
package app.slideshow

import kotlinx.coroutines.delay

class PreviewHideJob(private val owner: SlideshowSettingsFragment) {
    suspend fun run() {
        delay(1000)
        owner.photoSource?.dismiss()
    }
}
