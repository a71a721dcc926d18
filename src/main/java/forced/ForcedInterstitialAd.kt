package forced

import ads2.AdLifecycleCallback
import app.ads.AdLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

/**
 * The container's first interstitial: it is forced once the container has been open for a random
 * time between forceMinSecs and forceMaxSecs. The timer runs while the container is resumed and
 * its time left is kept over a pause; onPopTimeReached is told when it ends.
 */
class ForcedInterstitialAd(
    listener: AdLifecycleCallback,
    popLimit: Int,
    popCondition: () -> Boolean,
    delayMillis: Long
) : AdLoader(listener, popLimit, popCondition, delayMillis) {

    var forceMinSecs = 0
    var forceMaxSecs = 0
    var onPopTimeReached: (() -> Unit)? = null
    var isPopScheduled = AtomicBoolean(false)
    var popRunnable: Runnable = Runnable { popTimeReached() }

    private var popCount = 0
    private var millisLeft = -1L
    private var scheduledAt = 0L

    override fun getPopCount(): Int = popCount

    override fun setPopCount(count: Int) {
        popCount = count
    }

    override fun onResumeChecked(canProceed: Boolean) {
        if (!canProceed || isPopScheduled.get()) return
        if (millisLeft < 0) {
            val max = maxOf(forceMinSecs, forceMaxSecs)
            millisLeft = Random.nextInt(forceMinSecs, max + 1) * 1000L
        }
        isPopScheduled.set(true)
        scheduledAt = System.currentTimeMillis()
        handler.postDelayed(popRunnable, millisLeft)
    }

    override fun onPaused() {
        if (!isPopScheduled.getAndSet(false)) return
        handler.removeCallbacks(popRunnable)
        millisLeft = maxOf(0L, millisLeft - (System.currentTimeMillis() - scheduledAt))
    }

    private fun popTimeReached() {
        isPopScheduled.set(false)
        millisLeft = -1L
        onPopTimeReached?.invoke()
    }

    override fun onCancelled() {
        handler.removeCallbacks(popRunnable)
        isPopScheduled.set(false)
    }

    override fun onMaxPopReached() {
        cancel()
    }

    /** Stops the ad for good, as when ads are no longer allowed. */
    fun release() {
        loadedAd = null
        cancel()
    }
}
