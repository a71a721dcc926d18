package app.ixvadex

import ads2.PelreLixBaseActivity
import ads2.findCurrentFragment
import ads2.keyInitiate
import ads2.LastFeatureRestorer
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import app.container.ContainerType
import actions.ActionHandler
import android.view.View
import app.touch.feedback.ScaleTouchListener
import app.purchase.ButtonStyle
import app.remote2.RemoteController
import app.actions.ResetAction
import app.pelratro.PelraTroButtons
import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.R
import ui.dialog.DialogFactory
import category.AppCategory
import common.AppContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.tools.MissingResourcesException
import keyevent.KeyAction
import kotlinx.coroutines.launch
import session.SessionManager
import app.session.SessionState
import util.ConnectedAdapter
import java.io.Serializable

abstract class IxvaDexFragment : PelreLixBaseActivity() {

    /**
     * A null result lets the key be sent. Any other result is the reason it is not sent: no
     * current fragment, or a TV key that needs the TV to be chosen first.
     */
    override suspend fun checkTv(keyAction: KeyAction?): Exception? {
        // The !! throws if "curr_session_state_name" was never stored, and valueOf throws if the
        // stored text is not a SessionState name.
        val askedState =
            SessionState.valueOf(AppContext.prefs().getString("curr_session_state_name", null)!!)
        FirebaseCrashlytics.getInstance().log("aocira: IR Asked to send from state: $askedState")
        val currentFragment = findCurrentFragment() ?: return MissingResourcesException()
        if (keyAction != null && PelraTroButtons.isSupportedButton(keyAction, currentFragment)) {
            // This reads the same setting again, so the same two throws apply.
            val tvState =
                SessionState.valueOf(AppContext.prefs().getString("curr_session_state_name", null)!!)
            FirebaseCrashlytics.getInstance().log("aocira: Seems like tv $tvState")
            // The dialog closes on either button; "Select TV" then opens the external-TV panel.
            DialogFactory.showInfoDialog(
                this,
                R.string.select_tv_title,
                messageRes = R.string.select_tv_subtitle,
                buttonTextRes = R.string.select_tv_positive_btn,
                negativeClickListener = {},
                bottomIconRes = R.string.select_tv_negative_btn,
                iconRes = R.drawable.illu_connection_failed
            ).apply {
                userOnPositiveBtnClick = { CallbackDispatcher(ResetAction(this@IxvaDexFragment, 24), 21).invoke(it) }
            }.push()
            // Returning an error stops the send while the pushed dialog offers a reset.
            return Exception("Popping external tv dialog")
        }
        return null
    }

    /**
     * These overrides are final, so subclasses always allow ads and suggestions and open on the
     * keypad.
     */
    final override suspend fun checkCanShowAds(): Boolean {
        return true
    }

    final override suspend fun prepareContent() {
        // The IR containers open on the last feature the IR remote offers (the keypad at first),
        // and the top bar's menu lists those features.
        LastFeatureRestorer(this).restore()
    }

    abstract val containerType: ContainerType

    // The container saved as the last main screen is the IR one this is.
    final override fun currentVcType(): ContainerType = containerType

    override suspend fun handleKeyAction(action: KeyAction): Serializable? =
        keyInitiate(action, ButtonStyle.NORMAL_BUTTON)

    final override suspend fun fetchSuggestions() {
    }

    final override suspend fun onLoadError(exception: Exception) {
        System.out.println("Sendkey failed from ir parent: ${exception.localizedMessage}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("aocira: ir cleaning props")
        super.onCreate(savedInstanceState)
        // The keypad's keys go to the current adapter; in the IR containers that is the IR remote,
        // which onDestroy lets go.
        ConnectedAdapter.adapter = RemoteController()
        // The back button is optional in the toolbar (the container's top bar). It is shown and
        // wired only when present.
        getBinding().topBar.backButton?.let {
            it.visibility = View.VISIBLE
            it.setOnTouchListener(
                ScaleTouchListener(ActionHandler(this, 7))
            )
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("aocira: Nullyfying device")
        GlobalScope.launch(Dispatchers.Main.immediate) { SessionManager.nullifyDevice() }
    }
}
