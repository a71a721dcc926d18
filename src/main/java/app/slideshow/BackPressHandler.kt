package app.slideshow

import android.content.pm.ActivityInfo
import android.view.View
import app.dialog2.DialogWindowHelper
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import ads2.PelreLixBaseActivity
import ads2.ZenveZaRedirect
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import dialog.ReconnectDialog
import kotlinx.coroutines.launch
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import app.dialog2.OverlayDialog
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import app.media.list.CastMediaFragment
import app.pritavo.PritaVoFragment
import app.connect.connectionDelayCoroutine
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * The target is cast to the type each kind expects, so pairing a kind with the wrong target throws
 * ClassCastException. The callback is enabled from construction.
 */
class BackPressHandler(
    private val target: Any,
    private val kind: Int,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val b = target

        when (kind) {
            0 -> {
                val fragment = b as SlideshowSettingsFragment
                // A visible dialog takes the first back press, and only the next one leaves the
                // fragment.
                val dialog = fragment.activity?.let { DialogWindowHelper.findDialogs(it)?.lastOrNull() }
                if (dialog != null) {
                    // a dialog is shown, close it
                    dialog.dismiss()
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
                    ac.connectionDelayCoroutine()
                }
            }

            // Back reopens the document picker instead of leaving the screen.
            6 -> run {
                (b as PritaVoFragment).openDocumentPicker()
            }
            7 -> run {
                val cmf = b as CastMediaFragment
                val loader = cmf.mediaLoader
                // Pops when there is no loader, or when tryStop returns true. Otherwise the press
                // is consumed and the screen stays.
                if (loader == null) {
                    cmf.popBackStack()
                } else if (loader.tryStop()) {
                    cmf.popBackStack()
                }
            }

            5 -> run {
                val act = b as ManualConnectionActivity
                if (!act.isFullscreen) {
                    val dialogs = DialogWindowHelper.findDialogs(act)

                    // A non-null but empty list dismisses nothing and does not finish either.
                    if (dialogs != null) {
                        // Dismiss the active dialog, if any
                        val dialog = dialogs.lastOrNull()
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    } else {
                        act.finish()
                    }

                } else {
                    // We are in fullscreen mode, so go back to portrait
                    act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    // Leaving fullscreen by forcing portrait, then rebuilding the options menu for
                    // the new state.
                    act.invalidateOptionsMenu()
                }
            }

            1 -> run {
                // Check if a dialog is showing
                val discoveryActivity = b as DiscoveryActivity

                val decorView = discoveryActivity.window.decorView
                val frameLayout = decorView as? ViewGroup
                // Finds the decor child tagged 89215, then the OverlayDialog inside it. If either
                // is missing, dialog is null.
                val floatLayout = frameLayout
                    ?.children
                    ?.find { it.tag == 89215 }
                    as? ViewGroup
                val dialog = floatLayout
                    ?.children
                    ?.find { it is OverlayDialog } as? OverlayDialog

                if (dialog != null) {
                    dialog.dismiss()
                } else {
                    this@BackPressHandler.isEnabled = false // toggle off so that we allow callbacks to other possible listeners
                    // While this callback is enabled, the dispatcher would call it again and
                    // recurse. It is disabled first so the press reaches other callbacks or the
                    // default finish. Re-enabling right after works because the dispatch is
                    // synchronous.
                    discoveryActivity.onBackPressedDispatcher.onBackPressed()
                    this@BackPressHandler.isEnabled = true // toggle on again so we can use this one next time
                }
            }

            2 -> run {
                // Check if a dialog is showing
                val settingsActivity = b as SettingsActivity
                val binding = settingsActivity.binding
                // If the view tagged 3035 is not an OverlayDialog, the result is null and back
                // goes through.
                val dialog = binding.contentLayout
                    .findViewWithTag<View>(3035) as? OverlayDialog

                if (dialog != null) {
                    dialog.dismiss()
                } else {
                    this@BackPressHandler.isEnabled = false // toggle off so that we allow callbacks to other possible listeners
                    settingsActivity.onBackPressedDispatcher.onBackPressed()
                    this@BackPressHandler.isEnabled = true // toggle on again so we can use this one next time
                }
            }

            4 -> run {
                val act = b as InstructionsActivityNew
                val tracker = act.analyticsTracker
                // In fullscreen with a player, back leaves fullscreen through the player instead
                // of finishing.
                if (tracker != null && act.isFullscreen) {
                    tracker.toggleFullscreen()
                } else {
                    act.finish()
                }
            }

            else -> run {
                val c = b as PelreLixBaseActivity
                // Only a null result from c_2.a(c) lets back act. Otherwise the press is consumed
                // with no effect.
                if (com.bumptech.glide.c_2.a(c) == null) {
                    val decorView = c.window.decorView
                    val frameLayout = decorView as? ViewGroup
                    val floatLayout = frameLayout
                        ?.children
                        ?.find { it.tag == 89215 }
                        as? ViewGroup
                    val dialog = floatLayout
                        ?.children
                        ?.find { it is OverlayDialog } as? OverlayDialog

                    // if there's an active dialog
                    if (dialog != null) {

                        // if it's the reconnection dialog
                        if (dialog is ReconnectDialog) {
                            // the reconnection dialog stays open
                        } else {
                            // else, dismiss it
                            dialog.dismiss()
                        }
                    } else {
                        // if no dialog is active, handle the back press in a coroutine
                        val scope = c.lifecycleScope
                        scope.launch(Dispatchers.Main) {
                            ZenveZaRedirect(c).redirect()
                        }
                    }
                }
            }
        }
    }
}
