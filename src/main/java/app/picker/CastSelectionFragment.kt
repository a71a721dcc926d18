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
import app.listeners.animateConstraintPost
import app.settings.Settings
import app.touch.feedback.ScaleTouchListener
import com.google.android.gms.internal.ads.d
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.databinding.FragmentCastSelectionBinding
import host.AdHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.AppCategory

class CastSelectionFragment : Fragment(), AdHost {

    private var binding: FragmentCastSelectionBinding? = null
    override val castType = AppCategory.CAST

    private var pendingResult: DocumentAsset? = null
    private var pendingFiles: ArrayList<MediaFileInfo>? = null
    private var pendingUris: ArrayList<Uri>? = null
    var resumePending = false

    // Picker results are stored here and handled in onResume
    private val firstResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The picker results are only stored here. onResume acts on them once the fragment
                // is visible again.
                pendingResult = result.data?.getParcelableExtra(AppConstants.Extras.EXTRA_CAST_ASSET)
            }
        }

    private val secondResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                pendingFiles = result.data?.getParcelableArrayListExtra(AppConstants.Extras.EXTRA_MEDIA_FILE_INFO_LIST)
            }
        }

    private val thirdResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                pendingUris = result.data?.getParcelableArrayListExtra(AppConstants.Extras.EXTRA_MEDIA_URIS)
            }
        }

    override fun isAnimationEnabled(): Boolean? = true

    override fun resetTopBar() {
        d.b(this)
    }

    override fun onTopBarShown() {
        // no op
    }

    override fun onTopBarHidden() {
        // no op
    }

    override fun shouldShowTopBar(): Boolean {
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
        // When no top bar is available this returns without calling onComplete, so a deferred
        // action passed in never runs.
        val topBarView = d.a(this)?.topBar() ?: return
        val runnable = Runnable { onComplete() }
        if (hide) {
            // set hide
            FirebaseCrashlytics.getInstance().log("TBV: setHide true. Animating...")
            val root = topBarView.binding.root
            // When hiding, the binding root is animated. When showing, the top bar view itself is
            // animated. Both use 350 ms.
            root.animateConstraintPost(3, 4, topBarView.parent as ConstraintLayout, 3, 0, 350L, runnable, 80)
        } else {
            // set show
            FirebaseCrashlytics.getInstance().log("TBV: setHide false. Animating...")
            topBarView.animateConstraintPost(4, 3, topBarView.parent as ConstraintLayout, 3, 0, 350L, runnable, 80)
        }
    }

    // Lifecycle
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCastSelectionBinding.inflate(inflater, container, false)

        // Hide the top bar once it has been laid out
        val topBarView = d.a(this)?.topBar()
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
        castSelectionBinding.galleryRedDot.visibility = if (Settings.get().getBoolean("red_dot_cast_gallery_button", true)) View.VISIBLE else View.GONE
        castSelectionBinding.filesRedDot.visibility = if (Settings.get().getBoolean("red_dot_cast_file_button", true)) View.VISIBLE else View.GONE
        castSelectionBinding.slideshowRedDot.visibility = if (Settings.get().getBoolean("red_dot_cast_slideshow_button", true)) View.VISIBLE else View.GONE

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

    /**
     * At most one pending result is handled per resume, in the order asset, files, uris. Any other
     * pending value waits for the next onResume.
     */
    override fun onResume() {
        super.onResume()
        // Actions started from this resume only launch while this flag remains false at the moment
        // their animation completes.
        resumePending = false

        val asset = pendingResult
        if (asset != null) {
            animateTopBar(hide = true, onComplete = DiscoveryDeferredAction(this, asset))
            // Cleared before returning so that a later resume does not start the same discovery
            // screen again.
            pendingResult = null
            return
        }
        pendingFiles?.let {
            animateTopBar(hide = true, onComplete = OpenAssetsAction(this, files = it, uris = null))
            pendingFiles = null
            return
        }
        pendingUris?.let {
            animateTopBar(hide = true, onComplete = OpenAssetsAction(this, files = null, uris = it))
            pendingUris = null
            return
        }

        d.a(this)?.resume()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(350)
        }
    }

    // region Click and Touch Listeners
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private val fileTouchListener = ScaleTouchListener({
        firstResultLauncher.launch(Intent(requireContext(), CastFilePickerActivity::class.java))
    })

    private val slideshowTouchListener = ScaleTouchListener({
        // Slideshow and gallery open the same picker activity through separate launchers. The
        // result therefore lands in pendingUris or in pendingFiles depending on which button was
        // used.
        thirdResultLauncher.launch(Intent(requireContext(), CastGalleryPickerActivity::class.java))
    })

    private val galleryTouchListener = ScaleTouchListener({
        secondResultLauncher.launch(Intent(requireContext(), CastGalleryPickerActivity::class.java))
    })

    // endregion

    // Runnables (Actions)
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private class DiscoveryDeferredAction(private val fragment: CastSelectionFragment, private val asset: DocumentAsset) : Function0<Unit> {
        override fun invoke() {
            if (!fragment.resumePending) {
                // requireContext throws if the fragment has been detached by the time the
                // animation ends.
                fragment.startActivity(Intent(fragment.requireContext(), DiscoveryHostActivity::class.java).apply {
                    putExtra(AppConstants.Extras.EXTRA_CAST_ASSET, asset)
                })
            }
        }
    }

    private class OpenAssetsAction(
        private val fragment: CastSelectionFragment,
        private val files: ArrayList<MediaFileInfo>?,
        private val uris: ArrayList<Uri>?
    ) : Function0<Unit> {
        /**
         * Only the list that is not null is added as an extra. The receiving activity can tell
         * files from uris by which extra is present.
         */
        override fun invoke() {
            if (!fragment.resumePending) {
                fragment.startActivity(Intent(fragment.requireContext(), DiscoveryHostActivity::class.java).apply {
                    files?.let { putParcelableArrayListExtra(AppConstants.Extras.EXTRA_MEDIA_FILE_INFO_LIST, it) }
                    uris?.let { putParcelableArrayListExtra(AppConstants.Extras.EXTRA_MEDIA_URIS, it) }
                })
            }
        }
    }
}
