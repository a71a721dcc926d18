package container

import category.AppCategory

/**
 * The contract of a fragment shown in the container: the host asks it for its feature, tells it
 * when it is resumed, and asks whether back may leave it. (The "Ad" in the name is not ad code.)
 */
interface AdHost {
    fun category(): AppCategory

    fun onResumed() {}

    fun canProceed(): Boolean = true

    // A fragment that draws under the top bar starts at the top of the container.
    fun shouldOverlayTopBar(): Boolean = false

    fun onAdReady() {}
}
