/*
 * The two refs hold shared state: the caller seeds them, and the loop updates them so the phase
 * and icon carry over between passes. The flag picks the phase: true shows the icon in view i,
 * false fades view j.
 */
package app.discovery2

import android.view.View
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import app.util4.animateAlpha
import app.util4.fadeIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

// Cycles the loading icons (bluetooth, then wifi) and the second loading view until the scope is no longer active.
internal suspend fun CoroutineScope.runLoadingAnimation(
    connectingToBluetooth: Ref.BooleanRef,
    activity: DiscoveryActivity,
    imageRes: Ref.IntRef
) {
    while (isActive) {
        if (connectingToBluetooth.element) {
            Glide.with(activity).load(imageRes.element).into(activity.binding.i)
            fadeIn(activity.binding.i, 500)
            // Returning on isActive avoids starting further animations once the scope is
            // cancelled, rather than relying on delay to throw.
            if (!isActive) return
            delay(500)
            if (!isActive) return
            animateAlpha(
                activity.binding.i,
                activity.binding.i.alpha,
                0f,
                startGone = false,
                duration = 500,
                animationDelay = 0
            )
            if (!isActive) return

            // Trace: bt becomes wifi and the flag stays true; wifi clears the flag and keeps its
            // icon, so the next pass fades j; any other drawable repeats the icon phase.
            val nextRes = when (imageRes.element) {
                R.drawable.ic_loading_bt -> R.drawable.ic_loading_wifi
                R.drawable.ic_loading_wifi -> {
                    connectingToBluetooth.element = false
                    imageRes.element
                }

                else -> imageRes.element
            }
            imageRes.element = nextRes
        } else {
            activity.binding.j.apply {
                visibility = View.VISIBLE
                fadeIn(this, 500)
            }
            if (!isActive) return
            delay(1000)
            if (!isActive) return
            activity.binding.j.apply {
                animateAlpha(
                    this,
                    alpha,
                    0f,
                    startGone = false,
                    duration = 500,
                    animationDelay = 0
                )
                // j stays visible while its alpha animates to 0, so it is not laid out again on
                // the next fade-in.
                visibility = View.VISIBLE
            }
            if (!isActive) return
            // Resetting to the Bluetooth icon makes one full cycle bt, wifi, then j.
            connectingToBluetooth.element = true
            imageRes.element = R.drawable.ic_loading_bt
        }
    }
}
