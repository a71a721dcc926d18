/*
 * Clears the current remote delegate and reopens the remote-selection screens as a new activity
 * stack. On the main dispatcher it first detaches the activity's input observer and runs pending
 * work, but only when the stored delegate is a RemoteDelegateHub. It then clears the shared
 * delegate and starts ZenveZaActivity's parents, ZenveZaActivity and DiscoveryActivity in a single
 * call.
 */
package app.pelrelix.coroutines

import android.app.TaskStackBuilder
import android.content.Intent
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import app.commands.RemoteDelegateHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remotequery.loadDelegate
import remotestate.Shared
import remotestore.clearDelegate

class OpenZenveZaLauncher(private val activity: SmartPelreLixActivity) {
    suspend operator fun invoke() = withContext(Dispatchers.Main) {
        // remove the listener
        val bridge = Shared.loadDelegate()
        // A delegate of any other type, or none, skips the detach step but is still cleared below.
        val tcpSessionImpl = bridge as? RemoteDelegateHub
        if (tcpSessionImpl != null) {
            activity.inputSession.detachObserver()

            tcpSessionImpl.runPendingWork()
        }

        // clear any remote obj
        Shared.clearDelegate()

        // start remote select
        val intent = Intent(activity, ZenveZaActivity::class.java)

        // add TaskStack
        val stackBuilder = TaskStackBuilder.create(activity)
        val upIntent = Intent(activity, DiscoveryActivity::class.java)
        stackBuilder.addParentStack(ZenveZaActivity::class.java)
        stackBuilder.addNextIntent(intent)
        // DiscoveryActivity is added last, so it ends up on top of ZenveZaActivity and its
        // parents.
        stackBuilder.addNextIntent(upIntent)
        stackBuilder.startActivities()
    }
}
