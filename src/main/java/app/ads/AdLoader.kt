/*
 * Manages one interstitial ad slot: loadAd requests an ad through the host activity, popAd shows
 * the cached ad once popCondition allows, and failed loads retry until the third failure. The
 * state LiveData tracks the slot's phase; isActive reads it and onResume resets it before deciding
 * whether to preload. Subclasses store the pop count that popLimit caps.
 */
package app.ads

import adcallbacks.AdLoadCallbackWrapper
import ads2.AdLifecycleCallback
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import sequence.SequenceHolder

abstract class AdLoader(
    val interAdCoordinatorCallback: AdLifecycleCallback,
    val popLimit: Int,
    val popCondition: () -> Boolean,
    val delayMillis: Long
) : DefaultLifecycleObserver {

    /**
     * Main-looper handler that runs delayed shows; cancel clears every pending callback on it.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Posted values land later on the main thread, so a read just after postValue may still see
     * the old state.
     */
    val state = MutableLiveData(AdState.IDLE)
    /**
     * Must be assigned before loadAd, or reading it throws.
     */
    lateinit var withUnitId: String
    /**
     * Cached ad; cleared after it is shown and on destroy, so the next loadAd requests a new one.
     */
    var loadedAd: InterstitialAd? = null
    var listener: AdEventListener? = null
    // The loader's coroutine callbacks (CoroutineResult) are in AdLoader.rest.kt: not built yet.

    // The ads this one is shown in turn with.
    var sequenceHolder: SequenceHolder? = null

    var failureCount = 0
    var autoRetry: Boolean = false

    abstract fun getPopCount(): Int
    abstract fun setPopCount(count: Int)

    fun loadAd(
        autoRetry: Boolean
    ) {
        if (state.value == AdState.LOADING) return

        // An ad already cached is shown only when the caller passes autoRetry; otherwise the call
        // ends here without a new request.
        if (loadedAd != null) {
            if (autoRetry) popAd()
            return
        }

        val currActivity = interAdCoordinatorCallback.host ?: return

        val adRequest = AdRequest.Builder().build()
        val adLoadCallback = LoadResultHandler(this, autoRetry)
        InterstitialAd.load(
            currActivity,
            withUnitId,
            adRequest,
            AdLoadCallbackWrapper(adLoadCallback, listener)
        )

    }

    fun cancel() {
        state.postValue(AdState.CANCELED)
        handler.removeCallbacksAndMessages(null)
        interAdCoordinatorCallback.host?.lifecycle?.removeObserver(this)
        onCancelled()
    }

    abstract fun onCancelled()

    open fun onLoadStarted() {}

    fun onLoadFailed() {
        // Example: the third failure brings the count to 3, posts MAX_FAILED_REACHED and turns
        // retrying off; the first two failures reload using the autoRetry field rather than any
        // earlier argument.
        failureCount++
        if (failureCount >= 3) {
            state.postValue(AdState.MAX_FAILED_REACHED)
            autoRetry = false
            println("${this::class.java.simpleName}::INFO: max tries of load reached. Stopping ad requests to load")
            return
        }
        loadAd(autoRetry)
    }

    fun popAd() {
        if (!popCondition.invoke()) {
            state.value = AdState.PENDING
            return
        }

        // With popLimit 3 and a count of 2, this pop raises the count to 3 and tells the listener
        // the limit is reached, yet the ad is still shown.
        setPopCount(getPopCount() + 1)
        state.postValue(AdState.POPPING)
        if (popLimit >= 0 && getPopCount() >= popLimit) listener?.onMaxPopReached()

        if (delayMillis != 0L) {
            handler.postDelayed({ showAd() }, delayMillis)
        } else {
            showAd()
        }
    }

    private fun showAd() {
        // If the host is gone the ad stays cached; once shown it is dropped.
        val currActivity = interAdCoordinatorCallback.host ?: return
        loadedAd?.show(currActivity)
        loadedAd = null
    }

    fun isActive(): Boolean {
        return state.value != AdState.CANCELED && state.value != AdState.MAX_POP_REACHED &&
                state.value != AdState.MAX_FAILED_REACHED && state.value != AdState.PENDING
    }

    final override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    final override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    final override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    final override fun onDestroy(owner: LifecycleOwner) {
        loadedAd = null
        super.onDestroy(owner)
    }

    final override fun onPause(owner: LifecycleOwner) {
        onPaused()
        super.onPause(owner)
    }

    open fun onPaused() {}

    open fun onResumeChecked(canProceed: Boolean) {}

    final override fun onResume(owner: LifecycleOwner) {
        println("On Resume called!")

        if (state.value != AdState.MAX_POP_REACHED) {
            // The limit counts as reached once the pop count reaches or passes popLimit; a negative
            // popLimit sets no limit.
            if (popLimit >= 0 && getPopCount() >= popLimit) {
                state.value = AdState.MAX_POP_REACHED
                onMaxPopReached()
            } else {
                // Overwriting the state here also clears PENDING, CANCELED and MAX_FAILED_REACHED,
                // so the loader becomes active again.
                state.value = AdState.IDLE
            }
        }

        val canProceed = isActive()

        if (canProceed) loadAd(false)

        onResumeChecked(canProceed)

        super.onResume(owner)

    }

    abstract fun onMaxPopReached()
}
