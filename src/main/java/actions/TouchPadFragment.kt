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
import app.auth.AdHost
import app.back.BackHandler
import app.category.AppCategory
import app.connection.ConnectedRemote
import ui.binding.RemoteBinding
import app.holder.TaggedHolder
import app.remote.RemoteBankData
import app.remote.RemoteKeyMap
import app.youtube.tasks.DispatchTask
import app.util.awaitState
import cast.CompositeHelper
import topstrip.TopStripCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Touch-pad remote screen. It handles back presses and the instructions overlay, and turns surface
 * taps and moves into key events.
 */
class TouchPadFragment : Fragment(), BackHandler, AdHost {

    var binding: RemoteBinding? = null
    /**
     * This guards showInstructionsOnce. It is never reset, not even in onDestroyView, so a
     * recreated view does not post the task again.
     */
    var instructionsShown = false

    var pendingFlag: Boolean = false
    var pendingCount: Int = 0

    val composite = CompositeHelper()
    val sharedInit = TaggedHolder()
    val instructionsOverlayController = InstructionalOverlayController()
    val remoteType = AppCategory.TOUCH_PAD
    val topStripCallbacks = TopStripCallbacks()
    val mutex = Mutex()

    /**
     * The helpers keep a reference back to this fragment. They must be wired here, before any
     * callback can reach them.
     */
    init {
        composite.fragment = this
        sharedInit.owner = this
        instructionsOverlayController.fragment = this
    }

    override fun onTouchPadReady() {
        com.google.android.gms.internal.ads.d.b(this)
    }

    override fun launchInstructions() {
        // With no view there is nothing to cover. The overlay adds views to the decor, so it runs
        // on Main.
        if (binding == null) return
        lifecycleScope.launch(Dispatchers.Main) {
            showInstructions(this@TouchPadFragment)
        }
    }

    /**
     * Returns false when this press left edit mode or closed the overlay, and true otherwise,
     * including when there is no view. Edit mode is checked first, so one press handles only one
     * of the two.
     */
    override fun handleBack(): Boolean {
        val b = binding ?: return true
        if (b.topStripView.inEditMode) {
            val host = composite.fragment as TouchPadFragment?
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

    override fun getRemoteType(): AppCategory {
        return remoteType
    }

    override fun getCBParent(): Any {
        return this
    }

    override fun canShowInstructions(): Boolean {
        return true
    }

    /**
     * The flag is set before the binding check. A call made while there is no view still uses up
     * the single showing.
     */
    override fun showInstructionsOnce() {
        if (!instructionsShown) {
            instructionsShown = true
            binding?.let {
                it.touchAreaIV.post(TouchPadBindingTask(this, it, 1))
                val top = it.topStripView
                if (top.visibility == View.VISIBLE) {
                    topStripCallbacks.refresh(top)
                }
            }
        }
    }

    /**
     * Any result that is not RemoteBankData becomes null, and every caller treats null as "do
     * nothing".
     */
    suspend fun loadRemoteConfig(): RemoteBankData? {
        val result = awaitState(ConnectedRemote)
        return result as? RemoteBankData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_online_touchpad_new, container, false)
        // missingId always holds the id currently being looked up, so the exception names the
        // first view that is absent.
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
                            // The root starts GONE, and nothing in this method makes it visible
                            // again.
                            root.visibility = View.GONE

                            val onStripReady = TouchPadBindingTask(this, b, 0)

                            val current = binding
                            if (current == null) {
                                onStripReady.run()
                            } else {
                                // Posting runs the task only after this method has returned the
                                // root. If there is no host container, the task never runs.
                                val hostView = com.google.android.gms.internal.ads.d.a(this)?.getContentContainer()
                                hostView?.post(DispatchTask(current, hostView, onStripReady, 15))
                            }

                            val hostView = com.google.android.gms.internal.ads.d.a(this)?.getContentContainer()
                            // This is skipped when the fragment has no context yet.
                            if (hostView != null && getContext() != null) {
                                hostView.post(androidx.media3.common.util.f(13, this, hostView))
                            }

                            val posted = binding!!
                            // Same task and mode as showInstructionsOnce, posted so it runs after
                            // the touch area is attached.
                            posted.touchAreaIV.post(TouchPadBindingTask(this, posted, 1))
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // This is reached only when one of the required views is absent from the inflated layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later posts and callbacks read binding through null checks, so clearing it turns them
        // into no-ops once the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no host or no binding, no listeners are installed and the surface stays
        // inert.
        lifecycleScope.launch(Dispatchers.Main) {
            val host = com.google.android.gms.internal.ads.d.a(this@TouchPadFragment) ?: return@launch
            val surface = binding?.touchSurfaceView ?: return@launch
            // Each event gets its own coroutine, so the touch callback never waits on
            // loadRemoteConfig.
            surface.onTap = {
                lifecycleScope.launch { BackTapLambda(this@TouchPadFragment, host)() }
            }
            surface.onMove = { movement: RemoteKeyMap ->
                lifecycleScope.launch { MovementTapLambda(this@TouchPadFragment, movement, host)() }
            }
        }
    }
}
