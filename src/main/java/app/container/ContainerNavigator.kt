package app.container

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Intent
import app.connect.DiscoveredDevice
import app.session.SessionState
import app.session.TabsProvider
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Opens the remote containers: the IR ones (the phone's own IR emitter, or IR through the audio
 * jack), and the way to the smart one, discovery.
 */
object ContainerNavigator {

    // The IR containers come with their own work; they are started by name until they are in the
    // build, so the intent is already the right one.
    private const val IR_CONTAINER = "com.bravovik.remotefortcl.pelrelix.types.ir.builtin.PelreLixIRActivity"
    private const val IR_INPUT_CONTAINER = "com.bravovik.remotefortcl.pelrelix.types.ir.input.PelreLixInputActivity"

    /** fromStartup: opened as the app's first screen, with the fade the splash leaves by. */
    fun navigateToIr(activity: Activity, fromStartup: Boolean) {
        open(activity, IR_CONTAINER, fromStartup)
    }

    fun navigateToIrInput(activity: Activity, fromStartup: Boolean) {
        open(activity, IR_INPUT_CONTAINER, fromStartup)
    }

    /**
     * The container for the session state in use, after a remote is picked. The IR containers open
     * at once; a smart TV is picked and connected in discovery first, which then opens its
     * container.
     */
    fun navigateToSessionContainer(activity: Activity) {
        when (TabsProvider.currentSession()) {
            SessionState.IR -> navigateToIr(activity, false)
            SessionState.INPUT -> navigateToIrInput(activity, false)
            else -> navigateToDiscovery(activity)
        }
    }

    /**
     * Discovery, with remote select under it, so leaving discovery returns to remote select. A
     * smart TV is picked and connected there before its remote opens.
     */
    fun navigateToDiscovery(activity: Activity) {
        FirebaseCrashlytics.getInstance().log("CN: opening discovery")
        val builder = TaskStackBuilder.create(activity)
        builder.addParentStack(ZenveZaActivity::class.java)
        builder.addNextIntent(Intent(activity, ZenveZaActivity::class.java))
        builder.addNextIntent(Intent(activity, DiscoveryActivity::class.java))
        builder.startActivities()
    }

    /**
     * A TV picked outside the lists (typed in by its IP): it goes to the connection screen like a
     * found one, tagged with where it came from.
     */
    fun openDevice(activity: Activity, device: SavedContactableDevice, origin: DiscoveredDevice) {
        connecting.Assertions.connectDevice(activity, device, origin)
    }

    /**
     * A saved TV picked in discovery's grid: the scan is already stopped, so it goes straight to
     * the connection screen, tagged with where it was picked.
     */
    fun navigateAfterDeviceSelect(activity: Activity, device: SavedContactableDevice, origin: DiscoveredDevice) {
        FirebaseCrashlytics.getInstance().log("CN: connecting to a saved TV")
        connecting.Assertions.connectDevice(activity, device, origin)
    }

    private fun open(activity: Activity, className: String, fromStartup: Boolean) {
        FirebaseCrashlytics.getInstance().log("CN: opening $className")
        activity.startActivity(Intent().setClassName(activity, className))
        if (fromStartup) transitions.ActivityTransitions.applyFade(activity)
    }
}
