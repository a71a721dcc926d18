/*
 * Hosts the touchpad screen. It inflates and binds its layout by hand and wires the touch surface,
 * top strip and instructions overlay. As an AdHost, it also decides whether back may proceed. The
 * init block points the shared holder, the overlay controller and the top-strip callbacks at this
 * fragment before any view exists. Gesture handlers reach the TV through loadRemoteConfig, which
 * suspends until the connected-remote state is reached. binding is non-null only between
 * onCreateView and onDestroyView, so callers check it for null.
 */
package actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.features.touchpad.TouchPadSurfaceView
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import container.AdHost
import category.AppCategory
import app.connection.ConnectedRemote
import ui.binding.RemoteBinding
import app.holder.TaggedHolder
import app.keymap.RemoteBankData
import app.youtube.tasks.DispatchTask
import app.util.awaitState
import common.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import topstrip.TopStripCallbacks

class TouchPadFragment : Fragment(), AdHost {

    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, launchInstructions does
     * nothing and canProceed lets back through.
     */
    var binding: RemoteBinding? = null
    var instructionsShown = false

    var pendingFlag: Boolean = false
    var pendingCount: Int = 0

    val sharedInit = TaggedHolder(0, false)
    val instructionsOverlayController = InstructionalOverlayController()
    val remoteType = AppCategory.TOUCH_PAD
    val mutex = Mutex()
    val topStripCallbacks = TopStripCallbacks()

    init {
        // The strip's items run in this fragment's container; its slots are saved under the
        // touchpad's key, the one TopStripLoadJob reads.
        sharedInit.value = this
        instructionsOverlayController.fragment = this
        topStripCallbacks.target = this
        topStripCallbacks.spKey = "touch_pad_top_strip_items"
    }

    fun onTouchPadReady() {
        com.google.android.gms.internal.ads.d.b(this)
    }



    fun launchInstructions() {
        // Without a view there is nothing to lay the overlay over. The launch runs on Main because
        // showInstructions adds views to the window.
        if (binding == null) return
        lifecycleScope.launch(Dispatchers.Main) {
            showInstructions(this@TouchPadFragment)
        }
    }

    fun canShowInstructions(): Boolean {
        return true
    }

    /**
     * The host calls this each time the touchpad is resumed. The instructions open by themselves
     * until they have been dismissed once, and not over an overlay that is already open.
     */
    override fun onResumed() {
        if (canShowInstructions() && !AppContext.prefs().getBoolean(INSTRUCTIONS_SEEN_KEY, false) &&
            instructionsOverlayController.findInstructionView() == null
        ) {
            launchInstructions()
        }
    }

    /**
     * The back press is checked in a fixed order. An open top-strip edit mode is handled first by
     * refreshing the strip; an open instructions overlay is dismissed second. Each of these
     * consumes the press by returning false, and back proceeds only when neither is open. With no
     * view, back always proceeds.
     */
    override fun canProceed(): Boolean {
        val b = binding ?: return true
        if (b.topStripView.inEditMode) {
            // target was set to this fragment in init, so this normally refreshes this fragment's
            // own strip.
            val host = topStripCallbacks.target as TouchPadFragment?
            if (host != null) {
                host.binding?.let { host.topStripCallbacks.refresh(it.topStripView) }
            }
            return false
        }
        if (instructionsOverlayController.findInstructionView() != null) {
            instructionsOverlayController.dismissInstructions()
            return false
        }
        return true
    }

    override fun category(): AppCategory {
        return remoteType
    }

    fun getCBParent(): Any {
        return this
    }



    /**
     * Suspends until awaitState reports for ConnectedRemote. Any result that is not a
     * RemoteBankData becomes null, and the gesture lambdas then send nothing.
     */
    suspend fun loadRemoteConfig(): RemoteBankData? {
        val result = awaitState(ConnectedRemote)
        return result as? RemoteBankData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching, because the fragment container adds the
        // returned root itself.
        val view = inflater.inflate(R.layout.fragment_online_touchpad_new, container, false)
        // missingId tracks the view being looked up, so a failure names the first absent id. The
        // ids are checked in order: stripBankContainerView, topStripView, touchAreaIV,
        // touchSurfaceView, tvQuestionMark.
        var missingId = R.id.stripBankContainerView
        val stripBankContainerView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.stripBankContainerView)
        if (stripBankContainerView != null) {
            missingId = R.id.topStripView
            val topStripView = ViewBindings.findChildViewById<TopStripView>(view, R.id.topStripView)
            if (topStripView != null) {
                missingId = R.id.touchAreaIV
                val touchAreaIV = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.touchAreaIV)
                if (touchAreaIV != null) {
                    val root = view as ConstraintLayout
                    missingId = R.id.touchSurfaceView
                    val touchSurfaceView = ViewBindings.findChildViewById<TouchPadSurfaceView>(view, R.id.touchSurfaceView)
                    if (touchSurfaceView != null) {
                        missingId = R.id.tvQuestionMark
                        val tvQuestionMark = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuestionMark)
                        if (tvQuestionMark != null) {
                            val b = RemoteBinding(root, stripBankContainerView, topStripView, touchAreaIV, touchSurfaceView, tvQuestionMark)
                            binding = b
                            // The root starts hidden.
                            root.visibility = View.GONE

                            // BindingRunnable kind 0 is wrapped in a DispatchTask with the top bar
                            // view and 15, then posted to that view's queue.
                            val onStripReady = BindingRunnable(this, b, 0)

                            val current = binding
                            if (current == null) {
                                onStripReady.run()
                            } else {
                                val hostView = com.google.android.gms.internal.ads.d.a(this)?.topBarView()
                                // If no top bar view is found, hostView is null and onStripReady
                                // is never run.
                                hostView?.post(DispatchTask(current, hostView, onStripReady, 15))
                            }

                            // The top padding (f kind 13) is posted in TouchPadFragment.rest.kt's
                            // onCreateView: its helper is not built yet.

                            val posted = binding!!
                            // Kind 1 is posted on the touch area, so it runs only after
                            // onCreateView has returned.
                            posted.touchAreaIV.post(BindingRunnable(this, posted, 1))
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * After this, canProceed and launchInstructions treat the fragment as having no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on Main after view creation. It returns early when the host lookup gives null or
        // the view is already gone.
        lifecycleScope.launch(Dispatchers.Main) {
            val host = com.google.android.gms.internal.ads.d.a(this@TouchPadFragment) ?: return@launch
            val surface = binding?.touchSurfaceView ?: return@launch
            // Each event gets its own coroutine, so the touch callback never waits on
            // loadRemoteConfig.
            // The surface reports its gestures to sharedInit, which holds this fragment: moves
            // become MovementTapLambda and scrolls MovementCommandJob, a hold BackTapLambda and a
            // tap TapCommandJob.
            surface.callback = sharedInit
            // The strip shows its saved slots once the pad is up and the TV has named its apps and
            // inputs.
            topStripCallbacks.loadTvItems(surface.context)
            // binding is read again here rather than reused, so a destroyed view is skipped.
            binding?.let { topStripCallbacks.refresh(it.topStripView) }
        }
    }
}
