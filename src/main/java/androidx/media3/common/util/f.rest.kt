package androidx.media3.common.util
import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import appcore.AppContext
import auth.User
import checks.Assertions
import app.util3.ByteLists
import app.util3.CoreUtils
import completion.CompletionSource
import completion.CompletionTarget
import com.bumptech.glide.Glide
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.gms.connection.connectiontypes.googletv.connection.pairing.GoogleTVBadPinException
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.bravovik.remotefortcl.learnmore.LearnMoreActivityNew
import com.bravovik.remotefortcl.topbar.TopBarView
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import ui.binding.ScreenBinding
import errors.FirestoreErrorCode
import lifecycle.LifecycleTracker
import listeners.ListenerRegistry
import local.StartupTask
import model.DocumentKeys
import priorities.Priority
import reporting.LatchTask
import sync.FirestoreClient
import transport.DeliveryRuntime
import viewconstraints.alignEndToParent
import viewconstraints.centerHorizontallyInParent
import viewconstraints.connectTopToView
import viewconstraints.connectWithDefaults
import actions.TouchPadFragment
import app.util4.fadeIn
import app.util4.fadeOut
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import ads.BannerAds
import voice.VoiceController
import app.raltevio.RalteVioFragment
import app.appselection.AppSelectionFragment
import app.picker.CastSelectionFragment
import app.player.events.PlayerEvents
import app.pairing2.VoiceLinkSession
import ads2.PelreLixBaseActivity

// The kinds of f.run whose screens and library copies are not built yet.

            0 -> {
                Util.b(owner as CompletionTarget, payload as CompletionSource)
            }
            1 -> {
                val dispatcher = owner as AudioRendererEventListener.EventDispatcher
                val s = payload as String
                AudioRendererEventListener.EventDispatcher.l(dispatcher, s)
            }
            2 -> {
                val listener = owner as AudioSink.Listener
                val config = payload as AudioSink.AudioTrackConfig
                DefaultAudioSink.b(listener, config)
            }
            3 -> {
                val view = owner as SphericalGLSurfaceView
                val surfaceTexture = payload as SurfaceTexture
                SphericalGLSurfaceView.b(view, surfaceTexture)
            }
            4 -> {
                val client = owner as MultiInstanceInvalidationClient
                @Suppress("UNCHECKED_CAST")
                val tables = payload as Array<String>
                `MultiInstanceInvalidationClient$callback$1`.U(client, tables)
            }
            5 -> {
                val runnable = owner as Runnable
                val executor = payload as TransactionExecutor
                TransactionExecutor.a(runnable, executor)
            }
            6 -> {
                val sidecarSplitListenerWrapper = owner as ExtensionEmbeddingBackend.SplitListenerWrapper
                val splitInfos = payload as ArrayList<*>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(sidecarSplitListenerWrapper, splitInfos)
            }
            7 -> {
                val layoutChangeCallbackWrapper = owner as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val windowLayoutInfo = payload as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(layoutChangeCallbackWrapper, windowLayoutInfo)
            }
            8 -> {
                val limiter = owner as TimeLimiter
                val token = payload as StartStopToken
                TimeLimiter.a(limiter, token)
            }
            9 -> {
                val controllers = owner as List<*>
                val tracker = payload as ConstraintTracker
                ConstraintTracker.a(controllers, tracker)
            }
            10 -> {
                val group = owner as ViewGroup
                val child = payload as View
                group.removeView(child)
            }
            11 -> {
                val group = owner as ViewGroup
                // The slot is a square 36% of the group's measured width, and the icon is 80% of
                // the slot. For example, a width of 1000 px gives a 360 px slot and a 288 px icon.
                // Before the group is measured, both sizes are 0.
                val slotPx = (group.getMeasuredWidth() * 0.36).toInt()
                val stripView = payload as TopStripView

                val slot = ConstraintLayout(stripView.context)
                slot.tag = 55
                slot.layoutParams = ConstraintLayout.LayoutParams(slotPx, slotPx)
                group.addView(slot)
                slot.connectWithDefaults(ConstraintSet.TOP, slot.parent as View, ConstraintSet.TOP, 0, 48)
                slot.alignEndToParent()
                // The slot passes touches to the strip's swipe listener, so swipes starting on it
                // still reach the strip.
                slot.setOnTouchListener(stripView.swipeTouchListener)

                val icon = AppCompatImageView(stripView.context)
                val iconSize = (slotPx * 0.8).toInt()
                icon.layoutParams = ConstraintLayout.LayoutParams(iconSize, iconSize)
                Glide.with(stripView.context).load(R.drawable.top_strip_remove).into(icon)
                slot.addView(icon)
                icon.centerHorizontallyInParent()
                connectTopToView(0, icon, 3)
            }
            12 -> {
                val registry = owner as ListenerRegistry
                val key = payload
                // Throws before the lock is taken, so a null key leaves all three structures
                // untouched.
                Preconditions.checkNotNull(key)
                // All three removals run under one lock, so code that holds the same lock sees the
                // key either in all of them or in none.
                synchronized(registry.task.a) {
                    registry.handlerMap.remove(key)
                    registry.listenerQueue.remove(key)
                    LifecycleTracker.instance.remove(key)
                }
            }
            13 -> {
                val fragment = owner as TouchPadFragment
                val tr = fragment.binding?.rootView
                if (tr != null) {
                    val topBar = payload as TopBarView
                    val gravity = IntArray(2)
                    topBar.getLocationOnScreen(gravity)
                    // The top bar's screen y in px is divided by density. For example, 240 px at
                    // density 3.0 gives 80. The value is truncated toward zero, and the bar's
                    // measured height is added to it for the top padding.
                    val heightDp = (gravity[1] / AppContext.get().getResources().getDisplayMetrics().density).toInt()
                    tr.setPadding(
                        tr.getPaddingLeft(),
                        heightDp + topBar.getMeasuredHeight(),
                        tr.getPaddingRight(),
                        tr.getPaddingBottom()
                    )
                    println()
                }
            }
            14 -> {
                val helper = owner as FragmentStrictMode.Policy
                val fragmentMaxLifecycleViolation = payload as Violation
                FragmentStrictMode.b(helper, fragmentMaxLifecycleViolation)
            }
            15 -> {
                val graph = owner as String
                val fragmentMaxLifecycleViolation = payload as Violation
                FragmentStrictMode.a(graph, fragmentMaxLifecycleViolation)
            }
            16 -> {
                val task = owner as LatchTask
                val latch = payload as CountDownLatch
                // Any Exception from the upload is swallowed, so the latch below is still counted
                // down and a waiting thread is released. An Error still escapes before the count
                // down.
                try {
                    val config = task.config
                    val priority = Priority.HIGHEST
                    val context = config.context.withPriority(priority)
                    DeliveryRuntime.getInstance().uploader.upload(context, 1)
                } catch (ignored: Exception) {
                }
                latch.countDown()
            }
            17 -> {
                val link = owner as VoiceLinkSession
                try {
                    // Wait for the worker thread to end before reporting. An interrupted join is
                    // ignored and the error is still reported.
                    val worker = link.worker
                    worker?.join()
                } catch (ignored: Exception) {
                }
                val exc = payload as Exception
                // A bad PIN is reported with false; every other exception is reported with true.
                if (exc is GoogleTVBadPinException) {
                    val listener = link.listener
                    listener?.onPairingError(exc, false)
                } else {
                    val listener = link.listener
                    listener?.onPairingError(exc, true)
                }
            }
            22 -> {
                val fragment = owner as RalteVioFragment
                val child = payload as View
                val pendingItems = fragment.pendingItems
                // Same rule as the instructions screen, checked against pendingItems.
                if (!ByteLists.containsItem(pendingItems, child.getTag())) {
                    child.fadeOut(300L, null, 14)
                }
            }
            23 -> {
                val fragment = owner as AppSelectionFragment
                val topBar = payload as TopBarView

                val binding = fragment.binding
                val rootOpt = binding?.contentLayout as ConstraintLayout?
                if (rootOpt == null) {
                    return
                }
                val root: ConstraintLayout = rootOpt
                val gravity = IntArray(2)
                topBar.getLocationOnScreen(gravity)
                // Same top padding as the touch pad case. Here a missing binding or content layout
                // returns from run() before anything is changed.
                val heightDp = (gravity[1] / AppContext.get().getResources().getDisplayMetrics().density).toInt()
                root.setPadding(
                    root.getPaddingLeft(),
                    heightDp + topBar.getMeasuredHeight(),
                    root.getPaddingRight(),
                    root.getPaddingBottom()
                )
                // The binding is read again before fading in, rather than reusing root.
                val binding2 = fragment.binding
                val rootOpt2 = binding2?.contentLayout as ConstraintLayout?
                if (rootOpt2 != null) {
                    // Zero duration, so the content layout is shown at once after the padding is
                    // set.
                    rootOpt2.fadeIn(0L, null, 7)
                }
            }
            24 -> {
                val fragment = owner as CastSelectionFragment
                val topBar = payload as TopBarView

                val binding = fragment.binding
                val rootOpt = binding?.contentLayout as ConstraintLayout?
                if (rootOpt != null) {
                    val root: ConstraintLayout = rootOpt
                    val gravity = IntArray(2)
                    topBar.getLocationOnScreen(gravity)
                    val heightDp = (gravity[1] / AppContext.get().getResources().getDisplayMetrics().density).toInt()
                    root.setPadding(
                        root.getPaddingLeft(),
                        heightDp + topBar.getMeasuredHeight(),
                        root.getPaddingRight(),
                        root.getPaddingBottom()
                    )
                    println()
                }
            }
            25 -> {
                val controller = owner as VoiceController
                @Suppress("UNCHECKED_CAST")
                val block = payload as ((ByteArray) -> Unit)?
                // While listening, hand queued bytes on in blocks of 206; a block cut short by an empty queue is dropped.
                while (controller.listening) {
                    var validChunk: ByteArray? = null
                    val deque = controller.taskQueue.items
                    val size = 206
                    // Nothing is polled until at least 206 bytes are queued, so a shorter tail
                    // stays in the queue. Each pass of the outer loop checks listening again.
                    if (deque.size >= size) {
                        val byteArray = ByteArray(size)
                        var i = 0
                        while (i < byteArray.size) {
                            val polled = deque.poll()
                            if (polled != null) {
                                // The queue holds boxed elements; one that is not a Byte throws
                                // ClassCastException and ends this run.
                                byteArray[i] = polled as Byte
                            } else {
                                break
                            }
                            i++
                        }
                        // If polling stops early, the bytes already taken are lost, because they
                        // have been removed from the queue but are never passed to block.
                        if (i == byteArray.size) {
                            validChunk = byteArray
                        }
                    }
                    if (validChunk != null) {
                        // With a null block, full chunks are still drained from the queue and
                        // discarded.
                        block?.invoke(validChunk)
                    }
                }
            }
            27 -> {
                val jobScheduler = owner as JobInfoSchedulerService
                val jobParameters = payload as JobParameters
                // Passing false marks the job finished without asking the scheduler to run it
                // again.
                jobScheduler.jobFinished(jobParameters, false)
            }
            28 -> {
                val client = owner as FirestoreClient
                // Throws before the user is logged or any state is touched if the sync engine has
                // not been set yet.
                Assertions.checkState(
                    client.syncEngine != null,
                    "SyncEngine not yet initialized"
                )
                val user = payload as User
                CoreUtils.logFirestore(
                    1,
                    "FirestoreClient",
                    "Credential changed. Current user: %s",
                    user.a
                )
                val e1 = client.syncEngine
                // Compare before assigning: once currentUser holds the new value, userUnchanged
                // would always be true and the per-user reset below would never run.
                val userUnchanged = e1.currentUser.equals(user)
                e1.currentUser = user
                if (!userUnchanged) {
                    // Fail pending write tasks (blocked on waitForPendingWrites() calls).
                    val pendingWrites: MutableMap<Int, MutableList<TaskCompletionSource<Void>>> = e1.pendingWritesCallbacks
                    // Each pending waitForPendingWrites task fails with CANCELLED. The map is then
                    // cleared, so these tasks are not completed a second time later.
                    for (tasks in pendingWrites.values) {
                        for (task in tasks) {
                            task.setException(
                                FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirestoreErrorCode.CANCELLED
                                )
                            )
                        }
                    }
                    pendingWrites.clear()

                    // Reload local state for the new user and collect the keys touched by either user's batches.
                    val localStore = e1.localStore
                    // Take the old user's batches before switchUser, because afterwards
                    // mutationQueue reflects the new user.
                    val previousBatches = localStore.mutationQueue.allBatches()
                    localStore.switchUser(user)
                    val startIndexManager = StartupTask(localStore, 0)
                    val persistence = localStore.persistence
                    // The index manager is started before the mutation queue, and both are started
                    // before currentBatches is read, so the batches below are the new user's
                    // loaded state.
                    persistence.runTransaction("Start IndexManager", startIndexManager)
                    persistence.runTransaction("Start MutationQueue", StartupTask(localStore, 1))
                    val currentBatches = localStore.mutationQueue.allBatches()
                    var changedKeys = DocumentKeys.EMPTY
                    // Keys from both users' batches are collected, so documents touched by either
                    // side are recomputed in the single call below.
                    for (batches in Arrays.asList(previousBatches, currentBatches)) {
                        for (batch in batches) {
                            for (mutation in batch.mutations) {
                                changedKeys = changedKeys.insert(mutation.key)
                            }
                        }
                    }
                    e1.b(localStore.localDocuments.getDocuments(changedKeys), null)
                }

                val remoteStore = e1.remoteStore
                // This runs on every credential change, including when the user is unchanged and
                // the local reset above was skipped.
                if (remoteStore.a) {
                    CoreUtils.logFirestore(
                        1,
                        "RemoteStore",
                        "Restarting streams for new credential."
                    )
                    remoteStore.d()
                }
            }
            else -> {
                val playerEvent = owner as PlayerEvents
                val videoId = payload as String
                val playerOwner = playerEvent.playerOwner
                // Every listener gets the same player instance and video id, in the order
                // getListeners returns them.
                for (listener in playerOwner.getListeners()) {
                    listener.onVideoId(playerOwner.getInstance(), videoId)
                }
            }
