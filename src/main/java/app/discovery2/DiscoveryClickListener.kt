/*
 * Turns a click into one of three navigation actions on a DiscoveryActivity, chosen by the kind
 * fixed at construction. The listener is a plain Function1 over View, so it can go wherever a
 * click lambda is expected. The clicked view itself is never read.
 */
package app.discovery2

import android.content.Intent
import android.view.View
import app.manualbundle.ManualConnectionBundle
import app.session.SessionState
import app.session.TabsProvider
import com.bravovik.remotefortcl.R
import app.container.ContainerNavigator
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * ClickListener for DiscoveryActivity.
 */
class DiscoveryClickListener (
    private val activity: DiscoveryActivity,
    /**
     * Kind. 0 opens the settings, 1 switches the session state, anything else opens the Sony manual connection.
     */
    private val kind: Int
) : Function1<View, Unit> {

    /**
     * The listener keeps no state of its own, so each click repeats the action of its stored kind.
     */
    override fun invoke(v: View) {
        when (kind) {
            0 -> { // settings
                val intent = Intent(this.activity, SettingsActivity::class.java)
                // The key sender_tag and the value 1 are passed as they are, so whoever reads the
                // extra must use the same key.
                intent.putExtra("sender_tag", 1)
                activity.startActivity(intent)
            }

            1 -> { // filter IR tabs
                // INPUT is the fallback, and it becomes IR only when IR is among the available
                // states. Example: if the available states are only INPUT, the INPUT state is
                // stored and the IR input container opens.
                var tabs = SessionState.INPUT
                if (TabsProvider.getAvailableStates().contains(SessionState.IR)) {
                    tabs = SessionState.IR
                }
                // The chosen state is kept, then its IR container opens in place of discovery.
                TabsProvider.setState(tabs)
                if (tabs == SessionState.IR) ContainerNavigator.navigateToIr(activity, false)
                else ContainerNavigator.navigateToIrInput(activity, false)
                // Finishing removes discovery from the back stack, so pressing back in the
                // container does not return here.
                activity.finish()
            }

            else -> { // manual sony
                // The four instruction string resource ids keep this order in the list handed to
                // the bundle.
                val l = arrayListOf(
                    R.string.manual_connection_sony_instructions_1,
                    R.string.manual_connection_sony_instructions_2,
                    R.string.manual_connection_sony_instructions_3,
                    R.string.manual_connection_sony_instructions_4
                )
                val bundle = ManualConnectionBundle(l)
                val intent = Intent(this.activity, ManualConnectionActivity::class.java)
                // putExtra only accepts this bundle object if ManualConnectionBundle is
                // Serializable or Parcelable.
                intent.putExtra("manual_connection_bundle", bundle)
                this.activity.startActivity(intent)
            }
        }
    }
}
