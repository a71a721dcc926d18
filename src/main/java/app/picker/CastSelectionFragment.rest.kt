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

// Members of CastSelectionFragment that wait for the cast screens: onResume hands a picked result
// to the first commit's own targets, the picker host activity (DiscoveryHostActivity, not in the
// tree) through these nested actions, while the helpers beside the fragment (OpenAssetsAction,
// discovery2.DiscoveryDeferredAction kind 4) open CastMediaFragment, SlideshowSettingsFragment and
// PritaVoFragment, which are not built yet.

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

        d.a(this)?.refreshTopBar()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(350)
        }
    }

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
