// The parts of IxvaDexFragment.kt whose pieces are not built yet; lines unchanged. It stays out of
// the build (see README.md).
package app.ixvadex

import actions.ActionHandler
import ads2.PelreLixBaseActivity
import ads2.findCurrentFragment
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import app.settings2.SettingsHolder
import app.dialog2.OverlayDialog
import ui.dialog.DialogFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException
import dialogs.DialogCallback
import keyevent.KeyAction
import kotlinx.coroutines.launch
import reset.ResetAction
import session.SessionManager
import session.SessionState
import tvcheck.TvKeyChecker
import java.io.Serializable

// The end of onCreate: the toolbar's back button (the container's layout has no toolbar; ActionHandler
// is not built).
        // The back button is optional in the toolbar. It is shown and wired only when present.
        binding.toolbar.backButton?.let {
            it.visibility = View.VISIBLE
            it.setOnTouchListener(
                ScaleTouchListener(ActionHandler(this, 7))
            )
        }
