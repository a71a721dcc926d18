package app.ui.topbar
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.TextUtilsCompat
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import app.download.TaskLambda
import app.norneren.FloatingItemAdapter
import app.strip.adapter.StripColumnsTask
import app.strip.adapter.ToggleView
import app.typehierarchy.ConnectionOutcomeBase
import app.util3.CoreUtils
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.floatingrecycleview.FloatingRecycleView
import com.bravovik.remotefortcl.databinding.MainContainerBinding
import com.bravovik.remotefortcl.databinding.TopBarBinding
import ads2.PelreLixBaseActivity
import ads.AdHost
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference

// Kinds 0 to 5 of DeferredActionRunnable.run (floating feature menu, strip bank, library leftovers):
// their screens are not built yet.

            0 -> {
                val rv = b as FloatingRecycleView
                val layoutParams = rv.layoutParams as ConstraintLayout.LayoutParams
                val location = IntArray(2)
                (c as TopBarBinding).startAnchorView.getLocationOnScreen(location)
                val listStartPosition = location[0]

                // Determine the layout direction
                val directionLocale = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())

                // In RTL, marginStart is the distance from the right screen edge to the anchor's
                // right edge. For example, screen 1080 and an anchor at x=100 with width 80 give
                // 900.
                val desiredMarginStart = if (directionLocale == View.LAYOUT_DIRECTION_RTL) {
                // RTL layout
                CoreUtils.screenWidth() - (listStartPosition + c.startAnchorView.measuredWidth)
                } else {
                // LTR layout (default behavior)
                listStartPosition
                }

                layoutParams.marginStart = desiredMarginStart
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                (d as FloatingItemAdapter).notifyDataSetChanged()
                (e as ConnectionOutcomeBase).invoke(rv)
                // The params object is mutated in place above. Reassigning it here is what
                // requests a new layout, after the adapter refresh and the callback.
                rv.setLayoutParams(layoutParams)
            }
            1 -> {
                val dataCollectionHelper = b as e3.c_2
                val userId = (dataCollectionHelper.g as AtomicMarkableReference<String>).reference
                val sessionIdentifier = c as String
                val store = dataCollectionHelper.b as a3.g
                
                // The metadata file is written only when a user id is set.
                if (userId != null) {
                    val currentUserId = (dataCollectionHelper.g as AtomicMarkableReference<String>).reference
                    val userMetaFile = store.a.b(sessionIdentifier, "user-data")
                    var writer: BufferedWriter? = null
                    try {
                        val metaData = a3.f().put("userId", currentUserId)
                        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(userMetaFile), a3.g.b))
                        writer.write(metaData.toString())
                        writer.flush()
                    } catch (e: Exception) {
                        // Write or serialization failures are logged and swallowed, so the custom
                        // keys and rollouts below are still stored.
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        // This runs whether or not the write succeeded. writer is still null if
                        // opening the file threw.
                        Y2.f.b(writer, "Failed to close user metadata file.")
                    }
                }

                val customKeys = d as Map<String?, String?>
                // An empty map skips the store call entirely, and the same holds for an empty
                // rollouts list below.
                if (customKeys.isNotEmpty()) {
                    store.h(sessionIdentifier, customKeys, false)
                }

                val rolloutsState = e as List<Nothing>
                if (rolloutsState.isNotEmpty()) {
                    store.i(sessionIdentifier, rolloutsState)
                }
            }
            2 -> {
                val anchorView = b as ConstraintLayout
                val topBarContainer = anchorView.parent as View

                val defaultY = topBarContainer.y
                val topPadding = topBarContainer.paddingTop
                val defaultYWithPadding = topBarContainer.y + topPadding

                val stripBankView = c as ToggleView
                // MATCH_CONSTRAINT with start and end tied to the parent fills its width.
                // topToBottom on PARENT_ID places the strip's top at the parent's bottom.
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }

                anchorView.addView(stripBankView, layoutParams)
                // Only the bottom padding changes, to 130 raw pixels rather than dp. The other
                // sides keep their values.
                val binding = stripBankView.binding
                (binding.recyclerView as RecyclerView).setPadding(
                    (binding.recyclerView as RecyclerView).paddingLeft,
                    (binding.recyclerView as RecyclerView).paddingTop,
                    (binding.recyclerView as RecyclerView).paddingRight,
                    130)

                val onFinished: TaskLambda = TaskLambda(stripBankView, d as HashMap<String, Drawable>, e as HashMap<String, Boolean>, 1)
                val spacingInPx = stripBankView.resources.getDimension(R.dimen.strip_bank_spacing_between_items)
                val container = (binding.rootLayout as ConstraintLayout).parent as ViewGroup
                // The column layout runs in a later message on the container, after the addView
                // above.
                container.post(StripColumnsTask(container, stripBankView, spacingInPx, onFinished))
            }
            3 -> {
                MediaSourceEventListener.EventDispatcher.b(
                    b as MediaSourceEventListener.EventDispatcher,
                    c as MediaSourceEventListener,
                    d as MediaSource.MediaPeriodId,
                    e as MediaLoadData
                )
            }
            4 -> {
                Schedulers.b(b as List<Scheduler>, c as WorkGenerationalId, d as Configuration, e as WorkDatabase)
            }
            5 -> {
                val diagnosticTag = b as s0.a_2
                val enqueueDetail = c as n0.i_2
                val enqueuePriority = enqueueDetail.a
                val result = d as k0.g
                val transportContext = e as n0.h
                // Failures are reported through result rather than thrown. result.b(null) signals
                // success.
                try {
                    val metricsTransport = diagnosticTag.c.a(enqueuePriority)
                    // An unregistered backend name fails the result with IllegalArgumentException,
                    // and nothing is scheduled.
                    if (metricsTransport == null) {
                        val errorMessage = "Transport backend '${enqueuePriority}' is not registered"
                        s0.a_2.f.warning(errorMessage)
                        result.b(IllegalArgumentException(errorMessage))
                    } else {
                        val clicEvent = (metricsTransport as l0.d).a(transportContext)
                        (diagnosticTag.e as u0.g).p(M3.c_2(diagnosticTag, enqueueDetail, clicEvent, 8))
                        result.b(null)
                    }
                } catch (ex: Exception) {
                    s0.a_2.f.warning("Error scheduling event " + ex.message)
                    result.b(ex)
                }
            }
