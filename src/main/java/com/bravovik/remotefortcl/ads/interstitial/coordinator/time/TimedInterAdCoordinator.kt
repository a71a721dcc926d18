/*
 * Pops an interstitial after a random delay and carries the remaining time across pauses in shared
 * preferences. On resume, onResumeCheck takes the saved milliseconds, resetting the stored value
 * to -1, or else picks a random delay, and posts timeToPopReached on the main looper. pauseTimer
 * cancels that post and saves the time left until popDeadline. While an ad is popping, it saves a
 * fresh random delay instead.
 */
package com.bravovik.remotefortcl.ads.interstitial.coordinator.time

import android.os.Handler
import android.os.Looper
import com.bravovik.remotefortcl.ads.interstitial.coordinator.shared.InterAdCoordinator
import java.util.concurrent.atomic.AtomicBoolean
import interad.InterAdCallback
import interad.PopState
import kotlin.random.Random
import prefs.SharedPreferencesStore
import storage.getPreferences

class TimedInterAdCoordinator(
    private val minDelaySeconds: Int,
    private val maxDelaySeconds: Int,
    cb: InterAdCallback,
    private val timeToPopReached: () -> Boolean,
    maxPops: Int,
    relativity: Int,
    isPopInterLegal: () -> Boolean,
    maxLoadAttempts: Int,
    delayMillis: Long = 0L

) : InterAdCoordinator(cb, maxPops, relativity, isPopInterLegal, maxLoadAttempts, true, delayMillis) {

    companion object {
        /**
         * This count is shared by every timed instance and is kept apart from the event
         * coordinator's count.
         */
        private var timedPopCount = 0
    }

    private val handler2 = Handler(Looper.getMainLooper())
    private val timerRunning = AtomicBoolean(false)
    private var popDeadline = 0L
    private val popRunnable = Runnable { timeToPopReached() }

    override fun getPopCount() = timedPopCount
    override fun setPopCount(popCount: Int) {
        timedPopCount = popCount
    }

    override fun stopTimer() = pauseTimer()

    override fun cancelPending() {
        handler2.removeCallbacksAndMessages(null)
    }

    override fun pauseTimer() {
        // compareAndSet lets only one pause act per running timer, so a second call cannot
        // overwrite the saved time.
        if (timerRunning.compareAndSet(true, false)) {
            handler2.removeCallbacksAndMessages(null)
            if (state.value == PopState.POPPING) {
                saveMillisLeft(Random.nextInt(minDelaySeconds, maxDelaySeconds).toLong() * 1000)
            } else {
                saveMillisLeft(null)
            }
        }
    }

    override fun onResumeCheck(canShow: Boolean) {
        if (canShow) {
            timerRunning.set(true)
            val prefs = getPreferences() as SharedPreferencesStore
            var left = prefs.sharedPreferences.getLong("ads_inter_millis_left_to_pop", -1L)
            if (left != -1L) {
                (getPreferences() as SharedPreferencesStore).putLong(-1L, "ads_inter_millis_left_to_pop")
            }
            if (left == -1L) {
                // Random.nextInt excludes its upper bound and needs max greater than min. With
                // bounds 30 and 60, the delay is 30 to 59 seconds.
                left = Random.nextInt(minDelaySeconds, maxDelaySeconds).toLong() * 1000
            }
            popDeadline = System.currentTimeMillis() + left
            handler2.postDelayed(popRunnable, left)
        }
    }

    fun saveMillisLeft(left: Long?) {
        var millisLeftToPop = left
        if (millisLeftToPop == null) {
            // For example, with popDeadline 10000 ms ahead at resume, pausing 7000 ms later saves
            // 3000. A pause past the deadline saves 0.
            millisLeftToPop = popDeadline - System.currentTimeMillis()
            if (millisLeftToPop <= 0L) millisLeftToPop = 0L
        }
        (getPreferences() as SharedPreferencesStore).putLong(millisLeftToPop, "ads_inter_millis_left_to_pop")
    }
}
