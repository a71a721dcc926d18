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

// The first version's nested actions of CastSelectionFragment: they hand a picked result to the
// picker host activity (DiscoveryHostActivity, not in the tree). The fragment's onResume, mended,
// opens the cast screens through the helpers beside it instead (OpenAssetsAction,
// discovery2.DiscoveryDeferredAction kind 4); this file stays out of the build (see README.md).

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
