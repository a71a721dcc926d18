// The branches of TaskRunner2.kt whose screens or helpers are not in the build yet; this file
// stays out of the build (see README.md) until they are.
package app.dispatch
import ads2.PelreLixBaseActivity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.util.Consumer
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.room.InvalidationTracker
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0
import cache.CacheEntry
import checks.Assertions
import app.galralor.SingleChoiceListView
import com.google.android.material.carousel.CarouselLayoutManager
import com.bravovik.remotefortcl.form.FormActivity
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.topbar.TopBarView
import app.connection.ui.BaseConnectionFragment
import connectors.BluetoothConnector
import app.sorting.StateFlags
import app.task.HandlerState
import app.task.ProxyHolder
import app.task.Releasable
import app.task.TaskDispatcher
import player.ui.TrackPreviewPlayer
import refs.RefHolder
import app.remote.RemoteHelpers
import scheduled.ScheduledTask
import scheduling.StreamConnection
import scheduling.TimeoutReason
import app.tv.remote.RemoteSessionHandler
import app.voice.SettingsItem
import storage.Store
import app.util4.AppUtilsKt
import app.util3.CoreUtils
import app.listeners.ViewUtilsKt
import app.remote.select2.VoiceCommandDialog
import java.util.Locale

// from line 61:
            0 -> {
                val which = payload as StreamHolder
                val stream = which.stream as HealthStream
                CoreUtils.logFirestore(
            1, stream.javaClass.simpleName, "(%x) Stream is open", System.identityHashCode(stream))
                stream.state = StreamStatus.Open
                stream.listener.onOpen()
                // The health-check timeout is scheduled only if none is pending, so repeated opens
                // never stack timers.
                if (stream.healthCheck == null) {
                    val callback = TimeoutCallback(stream, 1)
                    val timeoutReason = TimeoutReason.HEALTH_CHECK_TIMEOUT
                    stream.healthCheck = stream.scheduler.schedule(
                        timeoutReason,
                        HealthStream.healthCheckTimeoutMs,
                        callback
                    )
                }
                return
            }
// from line 82:
            1 -> {
                val timer = payload as BackendTimer
                // The timeout task has already fired, so its reference is cleared before the state
                // changes.
                timer.timeoutTask = null
                Assertions.hardAssert(
                    timer.state == 1,
                    "Timer should be canceled if we transitioned to a different state."
                )
                val message = String.format(
                    Locale.ENGLISH,
                    "Backend didn't respond within %d seconds\n",
                    10
                )
                timer.log(message)
                timer.updateState(3)
                return
            }
// from line 119:
            3 -> {
                val task = payload as ScheduledTask
                (task.queue as StreamConnection).verifyCurrentThread()
                // The action runs only while a future is set. It is marked done before running, so
                // the task already counts as done while the action executes or if it throws.
                if (task.future != null) {
                    task.markDone()
                    (task.action as Runnable).run()
                }
            }
// from line 143:
            6 -> {
                val activity = payload as DiscoveryActivity
                val binding = activity.binding
                // 4 is View.INVISIBLE: the container is hidden but keeps its layout space, unlike
                // GONE.
                binding.loadingContainerVf.visibility = 4
                return
            }
// from line 152:
            7 -> {
                val view = payload as TrackPreviewPlayer
                val item = view.findPlayerItem()
                if (item != null) {
                    ViewUtilsKt.removeFromParent(item)
                }
                return
            }
// from line 187:
            9 -> {
                val state = payload as HandlerState
                val tracker = state.tracker
                if (tracker != null) {
                    val flags = tracker.flags as StateFlags
                    // The tracker is not restarted once it has completed or been cancelled.
                    // pendingTask is cleared in every case.
                    if (!flags.completed && !flags.cancelled) {
                        tracker.start()
                    }
                }
                state.pendingTask = null
                return
            }
// from line 202:
            10 -> {
                val r = payload as Releasable
                r.release()
            }
// from line 207:
            11 -> {
                val holder = payload as ProxyHolder
                val handler = holder.handler
                // Hands off to the handler's executor instead of running inline on this thread.
                handler.executor.execute(TaskDispatcher(handler, 2))
                return
            }
// from line 215:
            12 -> {
                val view = payload as SingleChoiceListView
                view.refresh()
                return
            }
// from line 221:
            13 -> {
                val item = payload as SettingsItem
                VoiceCommandDialog.runRecognizingSimplePhase(item)
                return
            }
// from line 227:
            14 -> {
                val item = payload as SettingsItem
                VoiceCommandDialog.runRecognizingAppPhase(item)
                return
            }
// from line 233:
            15 -> {
                val dialog = payload as VoiceCommandDialog
                VoiceCommandDialog.applyMicBtnPhase(dialog)
                return
            }
// from line 265:
            17 -> {
                val right = payload as CarouselLayoutManager
                right.requestLayout()
                return
            }
// from line 278:
            19 -> {
                val view = payload as TopBarView
                val viewModel = view.topBarState
                if (viewModel != null) {
                    val activity = (viewModel as RefHolder).ref as PelreLixBaseActivity?
                    if (activity != null && !activity.isDestroyed) {
                        view.presenter.show(view.mode, false, false)
                    }
                }
                return
            }
// from line 290:
            20 -> {
                val entry = payload as CacheEntry
                // Cleared first, so a change arriving during this write schedules a fresh write.
                entry.pendingWrite.set(null)
                // The map is copied and unmarked under the lock, then written outside it. toMap
                // makes a copy, so later edits to the live map do not alter this write.
                val snapshot = synchronized(entry) {
                    if (entry.markedMap.isMarked) {
                        val s = entry.markedMap.reference.toMap()
                        entry.markedMap.set(entry.markedMap.reference, false)
                        s
                    } else {
                        null
                    }
                }
                // Nothing is written when the map was not marked as changed.
                if (snapshot != null) {
                    val connector = entry.writer as BluetoothConnector
                    (connector.store as Store)
                        .writeMap(connector.key as String?, snapshot, entry.isInternal)
                }
                return
            }
// from line 316:
            21 -> {
                Carousel.a(payload as Carousel)
                return
            }
// from line 321:
            22 -> {
                DefaultAnalyticsCollector.Q(payload as DefaultAnalyticsCollector)
                return
            }
// from line 326:
            23 -> {
                PreloadMediaSource.b(payload as PreloadMediaSource)
                return
            }
// from line 331:
            24 -> {
                CompositingVideoSinkProvider.c(payload as CompositingVideoSinkProvider)
                return
            }
// from line 336:
            25 -> {
                InvalidationTracker.a(payload as InvalidationTracker)
                return
            }
// from line 341:
            26 -> {
                WindowAreaControllerImpl.b(payload as WindowAreaPresentationSessionCallback)
                return
            }
// from line 346:
            27 -> {
                WindowAreaControllerImpl.a(payload as WindowAreaSessionCallback)
                return
            }
// from line 351:
            28 -> {
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b(
                    payload as WindowAreaControllerImpl.RearDisplaySessionConsumer
                )
                return
            }
// from line 358:
            else -> {
                ExtensionWindowBackendApi0.a(payload as Consumer<*>)
            }
// The comments that stood before these branches in TaskRunner2.kt:
            // The state becomes Open before the listener is notified, so the listener sees the
            // stream as open.
            // This kind always throws. An OutOfMemoryError stays an OutOfMemoryError, with the
            // original as its cause. Anything else is wrapped in a RuntimeException.
            // Sends a synthetic ACTION_DOWN (0) then ACTION_UP at (0,0), each stamped with the
            // current uptime, so the field receives a full tap.
            // Kinds 21-28 and the last branch only forward the payload to the matching library
            // helper.
