package app.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.connection.ui.DocumentAsset
import app.connection.ui.MediaFileInfo
import app.discovery2.DiscoveryDeferredAction
import app.listeners.animateConstraint
import common.AppContext
import app.touch.feedback.ScaleTouchListener
import com.google.android.gms.internal.ads.d
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.databinding.FragmentCastSelectionBinding
import container.AdHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import category.AppCategory

class CastSelectionFragment : Fragment(), AdHost {

    var binding: FragmentCastSelectionBinding? = null
    val castType = AppCategory.CAST

    override fun category() = castType

    // The system pickers' results (gallery media, slideshow photos, a document), as
    // ActivityResultDispatcher stores them; onResume acts on them once the fragment is visible.
    var pendingResult: ArrayList<MediaFileInfo>? = null
    var pendingSecondResult: ArrayList<MediaFileInfo>? = null
    var pendingFileResult: DocumentAsset? = null
    var resumePending = false

    // Picker results are stored here and handled in onResume
    val firstResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 0))

    val secondResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 1))

    val thirdResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 2))

    fun isAnimationEnabled(): Boolean? = true

    fun resetTopBar() {
        d.b(this)
    }

    fun onTopBarShown() {
        // no op
    }

    fun onTopBarHidden() {
        // no op
    }

    fun shouldShowTopBar(): Boolean {
        return true
    }

    // Top bar
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Animates the top bar visibility.
     *
     * @param hide True to hide, false to show.
     * @param onComplete Called when the animation is complete.
     */
    fun animateTopBar(hide: Boolean, onComplete: () -> Unit) {
        // When no top bar is available this calls onComplete at once and returns, so a deferred
        // action passed in still runs.
        val topBarView = d.a(this)?.topBarView() ?: run { onComplete(); return }
        val runnable = Runnable { onComplete() }
        if (hide) {
            // set hide
            FirebaseCrashlytics.getInstance().log("TBV: setHide true. Animating...")
            val root = topBarView.binding.root
            // When hiding, the binding root is animated. When showing, the top bar view itself is
            // animated. Both use 350 ms.
            root.animateConstraint(3, 4, topBarView.parent as ConstraintLayout, 3, 0, 350L, runnable)
        } else {
            // set show
            FirebaseCrashlytics.getInstance().log("TBV: setHide false. Animating...")
            topBarView.animateConstraint(4, 3, topBarView.parent as ConstraintLayout, 3, 0, 350L, runnable)
        }
    }

    // Lifecycle
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * At most one pending result is handled per resume, in the order gallery, slideshow, document.
     * Any other pending value waits for the next onResume.
     */
    override fun onResume() {
        super.onResume()
        // The picker has closed, so the tiles may open one again.
        resumePending = false

        pendingResult?.let {
            animateTopBar(hide = true, onComplete = OpenAssetsAction(this, it, 0))
            // Cleared before returning so that a later resume does not open the same screen
            // again.
            pendingResult = null
            return
        }
        pendingSecondResult?.let {
            animateTopBar(hide = true, onComplete = OpenAssetsAction(this, it, 1))
            pendingSecondResult = null
            return
        }
        pendingFileResult?.let {
            animateTopBar(hide = true, onComplete = DiscoveryDeferredAction(4, this, it))
            pendingFileResult = null
            return
        }

        d.a(this)?.refreshTopBar()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(350)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCastSelectionBinding.inflate(inflater, container, false)

        // Hide the top bar once it has been laid out
        val topBarView = d.a(this)?.topBarView()
        if (topBarView != null && context != null) {
            // Posted so the animation starts after the top bar has been laid out.
            topBarView.post {
                animateTopBar(hide = true, onComplete = {
                    // no op
                })
            }
        }

        // Not null here, because binding was assigned by the inflate call above.
        val castSelectionBinding = binding!!

        // Defaults to true, so each red dot stays visible until its setting is stored as false.
        castSelectionBinding.galleryRedDot.visibility = if (AppContext.prefs().getBoolean("red_dot_cast_gallery_button", true)) View.VISIBLE else View.GONE
        castSelectionBinding.filesRedDot.visibility = if (AppContext.prefs().getBoolean("red_dot_cast_file_button", true)) View.VISIBLE else View.GONE
        castSelectionBinding.slideshowRedDot.visibility = if (AppContext.prefs().getBoolean("red_dot_cast_slideshow_button", true)) View.VISIBLE else View.GONE

        castSelectionBinding.filesContainerView.setOnTouchListener(fileTouchListener)
        castSelectionBinding.galleryContainerView.setOnTouchListener(galleryTouchListener)
        castSelectionBinding.slideshowContainerView.setOnTouchListener(slideshowTouchListener)

        return castSelectionBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to avoid holding the
        // destroyed view hierarchy.
        binding = null
    }

    // region Click and Touch Listeners
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    // Each tile opens the system picker for its kind (CastButtonClickHandler: 0 documents,
    // 1 slideshow photos, else gallery media).
    private val fileTouchListener = ScaleTouchListener(CastButtonClickHandler(this, 0))

    private val slideshowTouchListener = ScaleTouchListener(CastButtonClickHandler(this, 1))

    private val galleryTouchListener = ScaleTouchListener(CastButtonClickHandler(this, 2))

    // endregion
}
