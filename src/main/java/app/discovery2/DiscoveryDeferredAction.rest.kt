// The kinds of DiscoveryDeferredAction.kt whose screens are not in the build yet (0: discovery's
// session-state change; 2: the top strip's toggle view; else: the smart online container); this file
// stays out of the build (see README.md).
package app.discovery2

import android.content.Intent
import android.os.Bundle
import android.util.LayoutDirection
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.connection.ui.DocumentAsset
import app.picker.CastSelectionFragment
import app.pritavo.PritaVoFragment
import app.host.TopBarHost
import app.language.LanguageUtils
import app.prefs.PrefsManager
import app.settings.ConnectionSender
import app.sender.irSenderCoroutine
import app.session.SessionState
import app.smartdevice.SmartDeviceInfo
import app.smartonline.smartOnlineCoroutine
import app.stripargs.TopStripAdapterArgs
import app.stripcallbacks.TopStripToggleCallbacks
import app.strip.adapter.ToggleView
import app.topstrip.TopStripFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.viewsused.SessionStateContainerView
import com.bravovik.remotefortcl.viewsused.settings.SettingsListItemText
import kotlinx.coroutines.launch

            0 -> {
                this.startSessionStateChange()
            }

            2 -> {
                val toggleView = this.target as ToggleView
                val callbacks = toggleView.callbacks
                // Without callbacks, the view is neither removed nor is the strip restored.
                if (callbacks != null) {
                    val toggleCallbacks = callbacks as TopStripToggleCallbacks
                    val proContainer = this.argument as ConstraintLayout
                    // The toggle view is removed before the strip is reactivated and the container
                    // is shown again.
                    proContainer.removeView(toggleView)
                    val args = toggleCallbacks.args as TopStripAdapterArgs?
                    if (args != null) {
                        val topLayout = args.owner as TopStripFragment?
                        val topView = topLayout?.binding?.topStripView
                        topView?.setActive(true)
                    }
                    proContainer.setVisibility(View.VISIBLE)
                    val editArgs = toggleCallbacks.args as TopStripAdapterArgs?
                    if (editArgs != null) {
                        val editLayout = editArgs.owner as TopStripFragment?
                        if (editLayout != null) {
                            // The top bar is shown and editing ends only when a host is returned
                            // here.
                            val host = com.google.android.gms.internal.ads.d.a(editLayout)
                            if (host != null) {
                                host.setTopBarVisible(true)
                                host.getTopBarView()?.setEditing(false, editArgs)
                            }
                        }
                    }
                }
            }

            else -> {
                val activity = this.target as SmartPelreLixActivity
                val info = this.argument as SmartDeviceInfo
                // The coroutine is tied to the container activity's lifecycleScope.
                activity.lifecycleScope.launch {
                    smartOnlineCoroutine(info, activity)
                }
            }
    // Discovery: change the session state of the activity
    private fun startSessionStateChange() {
        // For kind 0, the target must be a DiscoveryActivity and the argument a SessionState.
        val activity = this.target as DiscoveryActivity
        activity.lifecycleScope.launch {
            sessionStateCoroutine(this@DiscoveryDeferredAction.argument as SessionState, activity)
        }
    }
