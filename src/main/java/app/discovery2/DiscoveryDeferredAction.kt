/*
 * Runs one deferred UI step, picked by kind, against an untyped target and argument that each
 * branch casts to the types it expects. As a Function0 it can be passed wherever a no-argument
 * lambda is wanted. Branch 1 writes the selected language title into a settings row. Branch 3
 * stores a session state and then leaves the settings screen according to its sender. Branch 4
 * swaps in a cast fragment for a file asset. Pairing a kind with the wrong target or argument type
 * throws ClassCastException at the cast.
 */
package app.discovery2

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import ads2.BankRepository as LanguageUtils
import common.AppContext
import app.settings.ConnectionSender
import app.sender.irSenderCoroutine
import app.session.SessionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.viewsused.SessionStateContainerView
import com.bravovik.remotefortcl.viewsused.settings.SettingsListItemText
import kotlinx.coroutines.launch
import android.os.Bundle
import android.util.LayoutDirection
import app.connection.ui.DocumentAsset
import app.picker.CastSelectionFragment
import app.pritavo.PritaVoFragment
import ads2.PelreLixBaseActivity as TopBarHost

/**
 * Deferred action; the kind selects which of the actions below runs.
 */
class DiscoveryDeferredAction (
    /**
     * kind:
     * 0 changes the session state of a DiscoveryActivity
     * 1 shows the selected language on a settings list item
     * 2 removes a toggle view and restores the top strip
     * 3 applies a session state chosen in the settings
     * 4 opens the file cast fragment for an asset
     * other: launches the smart online container coroutine
     */
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : Function0<Unit> {

    override fun invoke() {
        when (this.kind) {
            1 -> {
                val targetActivity = this.target as SettingsActivity
                // A null result means no language was picked, and the row then shows the localized
                // automatic label.
                val languageItem = LanguageUtils.getSelectedLanguage(targetActivity)
                val langTitle: String
                if (languageItem != null) {
                    langTitle = languageItem.languageTitle
                } else {
                    langTitle = targetActivity.getString(R.string.automatic)
                }
                (this.argument as SettingsListItemText).binding.valueText.setText(langTitle)
            }

            3 -> {
                val stateContainerView = this.target as SessionStateContainerView
                // Without a callback this branch does nothing: no state is stored and the settings
                // screen stays open.
                val callback = stateContainerView.callback
                if (callback != null) {
                    // The callback is cast to SettingsActivity, so any other callback type throws
                    // here.
                    val sa = callback as SettingsActivity
                    val finalState = this.argument as SessionState
                    FirebaseCrashlytics.getInstance().log("SA: Asked to change to " + finalState.name)
                    FirebaseCrashlytics.getInstance().log("SASSN: Asked to change to " + finalState.name)
                    // The state name is saved before any navigation. With sender REMOTE, saving it
                    // and finishing are the only effects.
                    AppContext.prefs().putString("curr_session_state_name", finalState.name)
                    // REMOTE only finishes. MANUAL and IR bring up ZenveZaActivity with
                    // CLEAR_TOP and SINGLE_TOP, which reuse an existing instance instead of
                    // stacking a new one.
                    when (sa.sender) {
                        ConnectionSender.REMOTE -> {
                            sa.finish()
                        }

                        ConnectionSender.MANUAL -> {
                            val intent = Intent(sa, ZenveZaActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            sa.startActivity(intent)
                            sa.finish()
                        }

                        ConnectionSender.IR -> {
                            // The IR sender coroutine is launched in the settings activity's
                            // lifecycleScope without being awaited, and the new activity starts
                            // right after.
                            sa.lifecycleScope.launch {
                                irSenderCoroutine()
                            }
                            val intent = Intent(sa, ZenveZaActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            sa.startActivity(intent)
                            sa.finish()
                        }
                    }
                }
            }

            4 -> {
                var fragment = this.target as CastSelectionFragment;
                var assets = this.argument as DocumentAsset;
                var fragActivity = fragment.getActivity();
                // A fragment that is not attached has no activity, and in that case nothing
                // happens.
                if (fragActivity != null) {
                    var act = fragment.getActivity()
                    // Only a TopBarHost activity gets the switch. This check also lets act be
                    // assigned to the TopBarHost-typed variable used for the delegate call below.
                    if (act !is TopBarHost) {
                        // activity without a top bar
                        return
                    }
                    var mainActivity: TopBarHost? = act

                    // The host delegate is told about the fragment switch before the transaction
                    // is built.
                    mainActivity?.let { it.delegate.onFragmentSwitch() };

                    // go to PritaVoFragment
                    var bundle = Bundle();
                    bundle.putSerializable("file_asset", assets);

                    // determine if RTL
                    val isRTL = (fragActivity.getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL)
                    var animExit : Int
                    if (isRTL) {
                        animExit = R.anim.fragment_switch_exit_to_right
                    } else {
                        animExit = R.anim.fragment_switch_exit_to_left
                    }
                    var animEnter : Int
                    if (isRTL) {
                        animEnter = R.anim.fragment_switch_enter_from_left
                    } else {
                        animEnter = R.anim.fragment_switch_enter_from_right
                    }
                    var animExitPop : Int
                    if (isRTL) {
                        animExitPop = R.anim.fragment_switch_exit_to_left
                    } else {
                        animExitPop = R.anim.fragment_switch_exit_to_right
                    }
                    var animEnterPop : Int
                    if (isRTL) {
                        animEnterPop = R.anim.fragment_switch_enter_from_right
                    } else {
                        animEnterPop = R.anim.fragment_switch_enter_from_left
                    }
                    // The four animation ids go to setCustomAnimations in the order enter, exit,
                    // popEnter, popExit.
                    var transaction = fragActivity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(
                            animEnter, animExit,
                            animEnterPop, animExitPop
                    )
                    // PritaVoFragment is created with the asset bundle and tagged curr_frag.
                    transaction.replace(
                            R.id.fragmentContainerView,
                            PritaVoFragment::class.java,
                            bundle,
                            "curr_frag"
                    )
                    // Adding the transaction to the back stack under file_cast_fragment lets back
                    // undo the replace and play the pop animations.
                    transaction.addToBackStack("file_cast_fragment")
                    // commit schedules the transaction instead of applying it at once, and it
                    // throws if called after the host activity has saved its state.
                    transaction.commit(
                    )
                }
            }

            // Kinds 0, 2 and the else branch sit in DiscoveryDeferredAction.rest.kt until their
            // screens are built.
        }
    }
}
