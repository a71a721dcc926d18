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

abstract class IxvaDexFragment : PelreLixBaseActivity() {

    /**
     * A null result lets the key be sent. Any other result is the reason it is not sent: no
     * current fragment, or a TV key that needs the TV to be chosen first.
     */
    override suspend fun checkTv(keyAction: KeyAction): Serializable? {
        // The !! throws if "curr_session_state_name" was never stored, and valueOf throws if the
        // stored text is not a SessionState name.
        val askedState =
            SessionState.valueOf(SettingsHolder.getInstance().getString("curr_session_state_name", null)!!)
        FirebaseCrashlytics.getInstance().log("aocira: IR Asked to send from state: $askedState")
        val currentFragment = findCurrentFragment() ?: return MissingResourcesException()
        if (TvKeyChecker.isTvKey(keyAction, currentFragment)) {
            // This reads the same setting again, so the same two throws apply.
            val tvState =
                SessionState.valueOf(SettingsHolder.getInstance().getString("curr_session_state_name", null)!!)
            FirebaseCrashlytics.getInstance().log("aocira: Seems like tv $tvState")
            OverlayDialog.pushWithOptions(
                DialogFactory.showInfoDialog(
                    this,
                    R.string.select_tv_title,
                    subtitleRes = R.string.select_tv_subtitle,
                    onPositiveClick = CallbackDispatcher(ResetAction(this, 24), 21),
                    positiveBtnRes = R.string.select_tv_positive_btn,
                    onNegativeClick = DialogCallback(7),
                    negativeBtnRes = R.string.select_tv_negative_btn,
                    illustrationRes = R.drawable.illu_connection_failed
                )
            )
            // Returning an error stops the send while the pushed dialog offers a reset.
            return Exception("Popping external tv dialog")
        }
        return null
    }

    /**
     * These overrides are final, so subclasses always allow ads and suggestions and keep an empty
     * content step.
     */
    final override suspend fun checkCanShowAds(): Boolean {
        return true
    }

    final override suspend fun prepareContent() {
    }

    final override suspend fun fetchSuggestions(): Boolean {
        return true
    }

    final override suspend fun onLoadError(exception: Exception) {
        System.out.println("Sendkey failed from ir parent: ${exception.localizedMessage}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("aocira: ir cleaning props")
        super.onCreate(savedInstanceState)
        // The back button is optional in the toolbar. It is shown and wired only when present.
        binding.toolbar.backButton?.let {
            it.visibility = View.VISIBLE
            it.setOnTouchListener(
                ScaleTouchListener(ActionHandler(this, 7))
            )
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("aocira: Nullyfying device")
        lifecycleScope.launch { SessionManager.nullifyDevice() }
    }
}
