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

// Members of TouchPadFragment whose helpers (the top padding's task) are not built yet, and
// showInstructionsOnce, which nothing calls. Back (handleBack) stands in TouchPadFragment.kt as
// canProceed, the container's name for it; the strip's fragment it read from a CompositeHelper
// (composite.fragment) is topStripCallbacks.target there.
    val composite = CompositeHelper()
        composite.fragment = this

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

// In onCreateView, after the strip task is posted:
                            val hostView = com.google.android.gms.internal.ads.d.a(this)?.getContentContainer()
                            // This is skipped when the fragment has no context yet.
                            if (hostView != null && getContext() != null) {
                                hostView.post(androidx.media3.common.util.f(13, this, hostView))
                            }

// The fragment's own wiring in onViewCreated, which the surface does not declare:
            surface.onTap = {
                lifecycleScope.launch { BackTapLambda(this@TouchPadFragment, host)() }
            }
            surface.onMove = { movement: RemoteKeyMap ->
                lifecycleScope.launch { MovementTapLambda(this@TouchPadFragment, movement, host)() }
            }
