// The roles of RemoteSessionHandler.kt whose pieces are not built yet (the cast session listener,
// the billing logger, the deferred recycler, the overlay fade, the int collector)
// and the cast and recycler constructors; lines unchanged. It stays out of the build (see README.md).
package app.tv.remote

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.internal.play_billing.BillingEvent
import com.google.android.gms.internal.play_billing.BillingHelper
import com.bravovik.remotefortcl.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject
import androidx.media3.extractor.mp4.ScheduleCallback
import animation.ViewAnimations
import app.cast.route.CastConnectionState
import app.cast.route.CastSessionController
import app.pelratro.PelraTroFragment
import app.listeners.AppEntry
import app.norneren.BindingViewHolder
import app.norneren.Delegate
import app.remotecontrol.MultiRoleHandler
import app.util.CommonUtils
import collect.IntCollector
import collect.IntSource
import config.RemoteConfigClient
import event.EventPriority
import event.LogEvent
import settings.ConfigHolder
import status.CastStatus
import transport.DeferredAction
import transport.EventTransport
import ui.binding.PelraTroListItemBinding
import ui.binding.RemoteControlBinding
import views.setTextColorRes

class RemoteSessionHandler : Delegate, IntCollector, SessionManagerListener<CastSession> {

    constructor() {
        this.kind = 0
        // The main-looper handler receives the recycles that recycle() defers.
        this.target = Handler(Looper.getMainLooper(), RecyclerCallback(0))
    }

    constructor(castSessionController: CastSessionController) {
        this.kind = 5
        this.target = castSessionController
    }

    /**
     * Appends [value] to the target builder, separating entries with ", ".
     */
    override fun collect(source: IntSource?, value: Int) {
        // The flag starts true from the StringBuilder constructor, so no separator is written
        // before the first value. For example, 3, 7, 9 gives "3, 7, 9".
        val first = flag
        val builder = target as StringBuilder
        if (first) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    /**
     * Fades out the overlay if it is shown; returns whether it was.
     */
    fun hideOverlay(binding: RemoteControlBinding): Boolean {
        val overlay = binding.overlay
        // Only a visible overlay is faded. The result tells the caller whether anything was
        // hidden.
        if (overlay.visibility == View.VISIBLE) {
            ViewAnimations.fadeOut(overlay, 0L, DeferredAction(this, 16), 7)
            return true
        }
        return false
    }

    /**
     * Recycles [resource] right away unless a recycle is already running or [forceNextFrame]
     * is set, in which case it is posted to the main thread.
     */
    @Synchronized
    fun recycle(resource: RecyclableResource?, forceNextFrame: Boolean) {
        // The flag marks a recycle in progress. @Synchronized lets the same thread re-enter, so a
        // nested call from inside recycle() is posted as message 1 instead of running inside the
        // outer one.
        if (!flag && !forceNextFrame) {
            flag = true
            resource!!.recycle()
            flag = false
        } else {
            (target as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    fun logEvent(event: BillingEvent?) {
        // Here the flag means initialization failed, so events are skipped rather than queued.
        if (flag) {
            BillingHelper.logWarn("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        // Failures from schedule() are logged and never propagated.
        try {
            (target as EventTransport).schedule(LogEvent(null, event, EventPriority.DEFAULT), ScheduleCallback(27))
        } catch (e: Throwable) {
            BillingHelper.logWarn("BillingLogger", "logging failed.")
        }
    }

    override fun onSessionStarting(session: CastSession) {
        println("a")
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        (target as CastSessionController).connectionState = CastConnectionState.IDLE_OR_CONNECTED
        (target as CastSessionController).routeCallback?.state?.postValue(CastStatus.CONNECTED)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        // Reset the state when session fails to start
        (target as CastSessionController).connectionState = CastConnectionState.IDLE_OR_CONNECTED

        // Publish the failure through the route callback
        (target as CastSessionController).routeCallback?.state?.postValue(CastStatus.FAILED)
    }

    override fun onSessionEnding(session: CastSession) {
        println("Ending")
    }

    /**
     * Unlike the start and resume callbacks, ending posts no status and only resets the connection
     * state.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        println("a")
        // Reset the session state
        (target as CastSessionController).connectionState = CastConnectionState.IDLE_OR_CONNECTED
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        println("a")
    }

    override fun onSessionResumed(p0: CastSession, p1: Boolean) {
        // Set state to IDLE_OR_CONNECTED
        (target as CastSessionController).connectionState = CastConnectionState.IDLE_OR_CONNECTED
        (target as CastSessionController).routeCallback?.state?.postValue(CastStatus.CONNECTED)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        (target as CastSessionController).connectionState = CastConnectionState.IDLE_OR_CONNECTED
        (target as CastSessionController).routeCallback?.state?.postValue(CastStatus.FAILED)
    }

    override fun onSessionSuspended(p0: CastSession, p1: Int) {
        println("a")
    }


}
