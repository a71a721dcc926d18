/*
 * Picks the first screen at startup from the stored last-used remote and the saved name of the
 * last opened container. With no stored remote it goes straight to navigateToZenveZa. With one, it
 * first checks on the IO dispatcher that the remote still exists, and if not it clears the stored
 * remote and goes to navigateToZenveZa. Otherwise the saved name is parsed into a ContainerType,
 * each type opens its own screen, and then the activity is finished. It suspends, so it must be
 * called from a coroutine.
 */
package app.startup

import android.app.TaskStackBuilder
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.container.ContainerNavigator
import app.container.ContainerType
import app.prefs.PreferenceFlags
import common.AppContext as PrefsProvider
import app.remote.state.LastUsedRemoteStore
import app.dalnolor.RemoteFileScanner
import app.util4.openConnectionScreen
import app.util4.navigateToZenveZa
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FirstScreenNavigator {
    suspend fun navigateToFirstScreen(activity: AppCompatActivity) {
        val lastUsedRemote = LastUsedRemoteStore.getLastUsedRemote()
        if (lastUsedRemote == null) {
            // no remote is set
            FirebaseCrashlytics.getInstance().log("navigateToFirstActivity: navigateToFirstController last remote no exists. Opening remote select")
            navigateToZenveZa(activity)
        }
        else {
            println("err sanity checker if last exists!")
            // make sure the last used remote still exists
            val lastExists = withContext(Dispatchers.IO) { RemoteFileScanner.lastRemoteExists() }
            if (!lastExists) {
                FirebaseCrashlytics.getInstance().log("RAN: last no exists. Clearing!")
                println("err last no exists! clearing...")
                LastUsedRemoteStore.clearLastUsedRemote()
                println("err navigating to remote select")
                navigateToZenveZa(activity)
            } else {
                // open last
                val lastOpenedName = PrefsProvider.prefs().getString("last_opened_main_vc", null)
                // A name that no ContainerType matches makes valueOf throw. The exception is
                // swallowed and containerType stays null, which the when below sends to
                // navigateToZenveZa, just as it does for a missing name.
                var containerType: ContainerType? = null
                if (lastOpenedName != null) {
                    try {
                        containerType = ContainerType.valueOf(lastOpenedName)
                    }
                    catch (e: Exception) {
                    }
                }
                when (containerType) {
                    null, ContainerType.REMOTE_SELECT -> {
                        navigateToZenveZa(activity)
                    }
                    // Marks connected_at_least_once, then starts a task stack of ZenveZaActivity's
                    // parent stack, ZenveZaActivity and DiscoveryActivity on top, so backing out
                    // of discovery lands on ZenveZaActivity.
                    ContainerType.DISCOVERY -> {
                        val zenveZaIntent = Intent(activity, ZenveZaActivity::class.java)
                        PreferenceFlags.markFlag(PrefsProvider.prefs(), "connected_at_least_once")
                        val builder = TaskStackBuilder.create(activity)
                        val discoveryIntent = Intent(activity, DiscoveryActivity::class.java)
                        builder.addParentStack(ZenveZaActivity::class.java)
                        builder.addNextIntent(zenveZaIntent)
                        builder.addNextIntent(discoveryIntent)
                        builder.startActivities()
                    }
                    ContainerType.REMOTE_CONTAINER -> {
                        activity.openConnectionScreen()
                    }
                    ContainerType.ONLINE_CONTAINER_IR, ContainerType.ONLINE_CONTAINER_INPUT -> {
                        // Both online types log the saved session state name to Crashlytics, then
                        // call the matching ContainerNavigator method with true.
                        if (containerType == ContainerType.ONLINE_CONTAINER_IR) {
                            // The saved session state name is only logged; a missing or unknown
                            // one is logged as it is.
                            val string = PrefsProvider.prefs().getString("curr_session_state_name", null)
                            val msg = "Navigating to ir with session: " + string
                            FirebaseCrashlytics.getInstance().log("RAN: " + msg)
                            ContainerNavigator.navigateToIr(activity, true)
                        } else {
                            if (containerType != ContainerType.ONLINE_CONTAINER_INPUT) {
                                throw RuntimeException("What is this? A new way?")
                            }
                            val string = PrefsProvider.prefs().getString("curr_session_state_name", null)
                            val msg = "Navigating to ir input with session: " + string
                            FirebaseCrashlytics.getInstance().log("RAN: " + msg)
                            ContainerNavigator.navigateToIrInput(activity, true)
                        }
                    }
                }
                // Reached after every ContainerType branch, remote select included; the two
                // earlier navigateToZenveZa paths leave the activity running.
                activity.finish()
            }
        }
    }
}
