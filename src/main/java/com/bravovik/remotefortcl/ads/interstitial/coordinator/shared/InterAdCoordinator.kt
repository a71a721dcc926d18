package com.bravovik.remotefortcl.ads.interstitial.coordinator.shared

import activity.ActivityOwner
import adload.AdLoadCallbackWrapper
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import interad.InterAdCallback
import interad.PopListener
import interad.PopState
import interad.PopTrigger
import interad.LoadCallback

/**
 * Abstract interstitial ad coordinator that encapsulates
 * lifecycle management, ad loading (with retry), and show logic.
 *
 * @param interAdCoordinatorCallback Provides activity context and is also used for lifecycle observation.
 * @param maxPops Maximum allowed pop counts.
 * @param relativity 1 for global tracking (see subclass), otherwise local tracking.
 * @param isNextPopLegal Condition function to determine if a pop (ad show) is allowed.
 * @param maxLoadAttempts Maximum number of failed load attempts.
 * @param reloadOnResume Whether to load an ad on resuming, if displayable.
 */
abstract class InterAdCoordinator(
    val interAdCoordinatorCallback: InterAdCallback,
    val maxPops: Int,
    val relativity: Int,         // 1 = global pop count (see subclass), otherwise local
    val isNextPopLegal: () -> Boolean,
    val maxLoadAttempts: Int,
    val reloadOnResume: Boolean,
    val delayMillis: Long
): DefaultLifecycleObserver {
    /**
     * Main-looper handler, so a delayed show runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Local pop count used when relativity is not 1.
    var localPopCount = 0

    // Count of load failures (to limit retries).
    var loadAttempts = 0
    var autoLoad = false
    var interstitialAd: InterstitialAd? = null
    val state = MutableLiveData(PopState.IDLE)
    /**
     * Must be assigned before the first loadAd, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var withUnitId: String

    var listener: PopListener? = null

    val popTrigger = PopTrigger(this@InterAdCoordinator)

    /**
     * Attempts to load an interstitial ad.
     *
     * @param performPop If true, the ad is shown immediately after a successful load.
     */
    fun loadAd(performPop: Boolean = false) {
        // Avoid duplicate load requests while already loading.
        if (state.value == PopState.LOADING) return
        // If no ad is currently cached, load a new one.
        if (interstitialAd == null) {
            // The callback object must also implement ActivityOwner, or this cast throws.
            val activity = interAdCoordinatorCallback as ActivityOwner
            val unitId = withUnitId
            val l = listener
            val loadCallback = LoadCallback(this@InterAdCoordinator, performPop)
            InterstitialAd.load(
                activity,
                unitId,
                AdRequest.Builder().build(),
                AdLoadCallbackWrapper(loadCallback, l)
            )
        } else {
            // If an ad is cached and a pop is requested, display the ad.
            if (performPop) {
                showAd()
            }
        }
    }

    // Abstract methods to be implemented by subclasses.
    abstract fun getPopCount(): Int
    abstract fun setPopCount(popCount: Int)
    abstract fun stopTimer()
    abstract fun cancelPending()

    open fun reset() {}
    open fun pauseTimer() {}
    open fun onResumeCheck(canShow: Boolean) {
    }

    /**
     * Returns true if the ad is allowed to show based on the current state.
     */
    fun canShow(): Boolean {
        // LOADING, IDLE and POPPING allow showing. PENDING blocks until onResume sets the state
        // back to IDLE.
        val s = state.value
        return s != PopState.CANCELED &&
                s != PopState.MAX_POP_REACHED &&
                s != PopState.MAX_FAILED_REACHED &&
                s != PopState.PENDING
    }

    /**
     * Called when an ad load fails.
     * If the load attempts reach the maximum allowed, the coordinator stops further loads.
     */
    fun onLoadFailed() {
        // With maxLoadAttempts 3, the first two failures retry and the third sets
        // MAX_FAILED_REACHED.
        loadAttempts++
        if (loadAttempts < maxLoadAttempts) {
            // Retry loading the ad.
            loadAd(autoLoad)
        } else {
            // postValue is applied later on the main thread, so canShow() may still see the old
            // state right after this call.
            state.postValue(PopState.MAX_FAILED_REACHED)
            autoLoad = false
            val msg =
                "${this::class.java.simpleName}::INFO: max tries of load reached. Stopping ad requests to load"
            println(msg)
        }
    }

    /**
     * Displays the interstitial ad.
     * If the conditions are not met (e.g., pop not legal), the state is set to PENDING.
     */
    fun showAd() {
        // The pop is counted as soon as it is legal, before the show, which may be delayed.
        if (isNextPopLegal.invoke()) {
            if (relativity == 1) {
                setPopCount(getPopCount() + 1)
            } else {
                localPopCount += 1
            }
            state.postValue(PopState.POPPING)
            listener?.onPopping()
            if (delayMillis != 0L) {
                // The reference is cleared after showing, so the next loadAd fetches a fresh ad.
                handler.postDelayed({
                    val activity = interAdCoordinatorCallback as ActivityOwner
                    interstitialAd?.show(activity)
                    interstitialAd = null
                }, delayMillis)
            } else {
                val activity = interAdCoordinatorCallback as ActivityOwner
                interstitialAd?.show(activity)
                interstitialAd = null
            }
        } else {
            // setValue applies at once, unlike postValue, so canShow() is false straight after. It
            // must run on the main thread.
            state.value = PopState.PENDING
        }
    }

    // Lifecycle methods.
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        println("On Resume called!")
        super.onResume(owner)
        // Update state if max pops reached.
        if (state.value != PopState.MAX_POP_REACHED) {
            // This is an exact match. For example, with maxPops 2, the resume after the second pop
            // sets MAX_POP_REACHED and cancels pending work.
            val popCount = if (relativity == 1) getPopCount() else localPopCount
            if (popCount == maxPops) {
                state.value = PopState.MAX_POP_REACHED
                cancelPending()
            } else {
                // Any other state, including PENDING, CANCELED and MAX_FAILED_REACHED, goes back
                // to IDLE here.
                state.value = PopState.IDLE
            }
        }
        val canShowAd = canShow()
        if (canShowAd && reloadOnResume) {
            loadAd()
        }
        // Subclasses get the result computed after the state update above.
        onResumeCheck(canShowAd)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Empty in this class. TimedInterAdCoordinator uses it to save the time left.
        pauseTimer()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops the cached ad so it is not held past the owner's lifecycle.
        interstitialAd = null
    }
}
