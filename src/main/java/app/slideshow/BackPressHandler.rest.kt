package app.slideshow
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import ads2.PelreLixBaseActivity
import ads2.ZenveZaRedirect
import app.media.list.CastMediaFragment
import app.connect.ConnectionDelayCoroutine
import app.dialog2.DialogWindowHelper
import app.dialog2.OverlayDialog
import app.pritavo.PritaVoFragment
import app.webplayer.WebPlayerBridge
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import dialog.ReconnectDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Kinds 0 and 3 of BackPressHandler (the slideshow settings, the connection screen): their screens
// are not built yet.

            0 -> {
                val fragment = b as SlideshowSettingsFragment
                // A visible dialog takes the first back press, and only the next one leaves the
                // fragment.
                val dialog = fragment.audioPlayer.currentDialog()
                if (dialog != null) {
                    // a dialog is shown, close it
                    OverlayDialog.dismiss(dialog)
                } else {
                    fragment.activity?.let {
                        // revert to the previous fragment
                        val fm = it.supportFragmentManager
                        // The pop is asynchronous and returns to the screen under the slideshow
                        // settings.
                        fm.popBackStack()
                    }
                }
            }

            3 -> run {
                // handle the back press in a coroutine
                val ac = b as ConnectionActivity
                val scope = ac.lifecycleScope
                // Back returns at once. The work runs in the lifecycle scope and is cancelled if
                // the activity is destroyed.
                scope.launch {
                    ConnectionDelayCoroutine(ac).run()
                }
            }



