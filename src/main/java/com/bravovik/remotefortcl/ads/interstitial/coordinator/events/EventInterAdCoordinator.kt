/*
 * Pops an interstitial once accumulated progress reaches threshold. addProgress adds values only
 * while canShow() holds and calls loadAd(true) when the sum reaches threshold. The pop count and
 * the sum live in the companion object, so all instances share them, and reset clears only the
 * sum.
 */
package com.bravovik.remotefortcl.ads.interstitial.coordinator.events

import activity.ActivityOwner
import com.bravovik.remotefortcl.ads.interstitial.coordinator.shared.InterAdCoordinator
import interad.InterAdCallback
import interad.PopState

class EventInterAdCoordinator(
    private val threshold: Int,
    cb: InterAdCallback,
    maxPops: Int,
    relativity: Int,
    isPopInterLegal: () -> Boolean,
    maxLoadAttempts: Int,
    reloadOnResume: Boolean,
    delayMillis: Long = 0L
) : InterAdCoordinator(cb, maxPops, relativity, isPopInterLegal, maxLoadAttempts, reloadOnResume, delayMillis) {

    companion object {
        private var sharedPopCount = 0
        private var accumulated = 0.0
    }

    override fun getPopCount() = sharedPopCount
    override fun setPopCount(popCount: Int) {
        sharedPopCount = popCount
    }

    override fun stopTimer() { }
    override fun cancelPending() {
        state.postValue(PopState.CANCELED)
        (interAdCoordinatorCallback as ActivityOwner).lifecycle.removeObserver(this)
    }

    override fun reset() {
        accumulated = 0.0
    }

    fun addProgress(value: Double) {
        if (!canShow()) return
        accumulated += value
        // With threshold 10, adding 4, 4 and 3 gives 11, so the third call triggers the load.
        if (accumulated >= threshold && canShow()) loadAd(true)
    }
}
