/*
 * Turns one callable object into many UI actions. The constructor fixes a target f and a kind i,
 * and each invoke picks a branch by i, casts f to the type that branch needs, and runs that
 * branch. The branches launch coroutines in a lifecycle scope, start activities, or show an error
 * view. Only kind 8 reads the invoke argument, and a target of the wrong type makes its cast throw
 * ClassCastException.
 */
package actions

import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import app.devices2.ManualConnectionSaveContinuation
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding as CentralInfoBinding
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import android.content.Intent
import app.dorvevex.LearnMoreSmartFragment
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import common.AppContext
import app.dialog.CentralInfoView
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionRecoveryStarter
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import remote.ui.OnlineRemoteFragment
import remote.ui.showOverlayCoroutine
import app.ixvadex.IxvaDexFragment
import app.cast2.CastPlaybackController
import app.session.SessionState
import ads2.PelreLixBaseActivity as AdManager
import category.AppCategory
import com.bravovik.remotefortcl.learnmore.LearnMoreActivityNew
import com.bravovik.remotefortcl.pelrelix.types.ir.input.PelreLixInputActivity

class ActionHandler(val f : Any, val i : Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) : Unit {
        when(i){
            0->{
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled once the
                // fragment's lifecycle is destroyed.
                val target = f as TouchPadFragment
                target.lifecycleScope.launch(Dispatchers.Main){ showInstructions(target) }
            }

            1->{
                val target = f as LearnMoreSmartFragment
                // activity is null when the fragment is detached, and then the whole block is
                // skipped, including the state save.
                target.activity?.apply {
                    FirebaseCrashlytics.getInstance().log("lmsfn: Changed state to SMART")
                    AppContext.prefs().putString("curr_session_state_name", "SMART")
                    val intent = Intent(this, ZenveZaActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing ZenveZaActivity and drops
                    // the activities above it instead of stacking a new copy.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    // The state name is stored before ZenveZaActivity starts, and finish() then
                    // removes the current activity.
                    finish()
                }
            }

            // Kinds 3 and 9 are in ActionHandler.rest.kt: what they use is not built yet.
            2-> {
                val target = f as ManualConnectionActivity
                val userInput =  (target.binding.inputField as AppCompatEditText).text.toString()
                // Commas become dots, so input typed as 192,168,1,5 is checked and saved as
                // 192.168.1.5.
                val ipAddress = userInput.replace(",", ".")
                // matches requires the whole string to fit the pattern, so a trailing space or
                // extra text fails it.
                if (ipAddress.matches(Patterns.IP_ADDRESS.toRegex())) {
                    // The address is handed to ManualConnectionSaveContinuation inside a
                    // Ref.ObjectRef, and the work runs in the activity's lifecycleScope.
                    target.lifecycleScope.launch { ManualConnectionSaveContinuation(target, Ref.ObjectRef<String>().also { it.element = ipAddress }).run() }
                }else{
                    // On invalid input nothing is saved, and an error view with the ip_illegal
                    // text and error illustration is pushed instead.
                    val centralInfoView = CentralInfoView(target)
                    with(centralInfoView.binding as CentralInfoBinding){
                        messageView.setText(R.string.ip_illegal)
                        Glide.with(target).load(R.drawable.illu_error).into(illustrationView)
                    }
                    centralInfoView.push()
                }
            }

            4-> {
                val target = f as AdManager
                target.showCategory(AppCategory.MEDIA)
            }

            5-> {
                val target = f as PelreLixInputActivity
                Intent(target, LearnMoreActivityNew::class.java).apply {
                    putExtra("first_state", SessionState.INPUT)
                }.apply { target.startActivity(this) }
            }

            6-> {
                val target = f as CastPlaybackController
                target.stopCast(true)
            }

            7-> {
                val target = f as IxvaDexFragment
                target.onBackPressedDispatcher.onBackPressed()
            }

            8->{
                // This is the only kind that uses the invoke argument, and it must be a
                // CentralInfoView.
                val closeMe = p1 as CentralInfoView
                val target = f as ConnectionMaintainer
                // Without an activity there is no scope to launch in, so the action is dropped
                // silently.
                val activity = target.provider.activity ?: return
                activity.lifecycleScope.launch {
                    ConnectionRecoveryStarter(closeMe, target)
                }
            }

            else ->{
                // Any kind not matched above lands here and needs an OnlineRemoteFragment target.
                val target = f as OnlineRemoteFragment
                target.lifecycleScope.launch(Dispatchers.Main) {
                    showOverlayCoroutine(target)
                }
            }
        }
    }
}
