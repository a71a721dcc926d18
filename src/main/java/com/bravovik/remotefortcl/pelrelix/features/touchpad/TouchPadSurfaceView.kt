/*
 * Turns touches on the pad into remote key commands passed to the callback. Single-finger drags
 * send LEFT, RIGHT, UP or DOWN through loadAd, and multi-finger vertical drags send through
 * loadAdAt with the finger count. A short, still touch runs as a tap through TapCommandJob. The
 * fields persist between events, so each gesture must start with ACTION_DOWN to reset them.
 */
package com.bravovik.remotefortcl.pelrelix.features.touchpad

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.internal.ads.d

import callbacks.TouchCallback

import app.holder.TaggedHolder

import app.keymap.RemoteKeyMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import actions.TapCommandJob
import actions.TouchPadFragment

import kotlin.math.abs

/**
 * A custom view that handles touch events for a touch pad.
 */
class TouchPadSurfaceView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var callback: TouchCallback? = null
    /**
     * lastX and lastY hold the point where the last key was sent on each axis, so travel is
     * measured from there rather than from the down point.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    /**
     * Set by the first up-type event, so any later moves and ups in the same touch stream are
     * ignored until the next ACTION_DOWN.
     */
    private var gestureEnded = false
    /**
     * Cleared once a move passes 30px from the last sent point; the up event then cannot count as
     * a tap.
     */
    private var tapPending = false

    private val handler = Handler()
    private val longPressTask = LongPressTask(this)

    /**
     * Handles the touch event.
     *
     * @param event The motion event.
     * @return Always true.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                gestureEnded = false
                downX = event.x
                downY = event.y
                lastX = downX
                lastY = downY
                tapPending = true
                downTime = System.currentTimeMillis()
                // The long-press task runs 500 ms after touch down unless a larger move or the end
                // of the gesture removes it first.
                handler.postDelayed(longPressTask, 500)
            }

            MotionEvent.ACTION_MOVE -> {
                if (gestureEnded) return true

                val currentX = event.x
                val currentY = event.y

                // Deltas are old minus new, so a positive deltaX means the finger moved left;
                // moving from lastX 100 to 300 gives deltaX -200, which passes 180, sends RIGHT
                // and sets lastX to 300.
                var deltaX = lastX - currentX
                var deltaY = lastY - currentY

                val absX = abs(deltaX)
                val absY = abs(deltaY)

                if (absX > 30 || absY > 30) {
                    tapPending = false
                    // Passing null removes every pending runnable and message on this handler,
                    // including the long-press task.
                    handler.removeCallbacksAndMessages(null)
                }

                // Every 180px of travel since the last emitted key sends one more direction key
                if (event.pointerCount == 1) {
                    if (absX > 180) {
                        if (deltaX > 0) {
                            callback?.loadAd(RemoteKeyMap.LEFT)
                            lastX = currentX
                        } else if (deltaX < 0) {
                            callback?.loadAd(RemoteKeyMap.RIGHT)
                            lastX = currentX
                        }
                    }

                    if (absY > 180) {
                        if (deltaY > 0) {
                            callback?.loadAd(RemoteKeyMap.UP)
                            lastY = currentY
                        } else if (deltaY < 0) {
                            callback?.loadAd(RemoteKeyMap.DOWN)
                            lastY = currentY
                        }
                    }
                } else {
                    // With two or more pointers only vertical travel is used, and the direction
                    // mapping is the reverse of the single-finger case: an upward move sends DOWN.
                    if (absY > 180) {
                        if (deltaY > 0) {
                            callback?.loadAdAt(event.pointerCount, RemoteKeyMap.DOWN)
                            lastY = currentY
                        } else if (deltaY < 0) {
                            callback?.loadAdAt(event.pointerCount, RemoteKeyMap.UP)
                            lastY = currentY
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> {
                if (!gestureEnded) {
                    gestureEnded = true
                    handler.removeCallbacksAndMessages(null)

                    // The tap check compares the first pointer with the down point, using the same
                    // 30px limit and the 500 ms long-press delay; down at (100,100) and up at
                    // (110,95) after 200 ms counts as a tap.
                    val upX = event.getX(0)
                    val upY = event.getY(0)
                    val dx = abs(downX - upX)
                    val dy = abs(downY - upY)
                    val duration = System.currentTimeMillis() - downTime

                    if (action != MotionEvent.ACTION_CANCEL && tapPending && dx < 30 && dy < 30 && duration < 500) {
                        // The callback must be a TaggedHolder whose value is a TouchPadFragment or
                        // null, or the cast throws. The finger count is read at the up event, so
                        // it still includes the lifted pointer.
                        callback?.let { adCallback ->
                            val fingersUsed = event.pointerCount
                            val fragment = (adCallback as TaggedHolder).value as TouchPadFragment?
                            fragment?.let { fragment ->
                                val touchAd = d.a(fragment)
                                // The job starts only when d.a returns a value, and it runs on the
                                // main dispatcher in the fragment's lifecycle scope.
                                if (touchAd != null) {
                                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                                        TapCommandJob(fragment, fingersUsed, touchAd).run()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true
    }
}
