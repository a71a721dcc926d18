/*
 * Builds and starts a multi-activity task stack from the settings screen, so that
 * DiscoveryActivity ends up in front with ZenveZaActivity directly beneath it.
 */
package app.settings

import android.app.TaskStackBuilder
import android.content.Intent
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import common.AppContext
import zenveza.setup.ZenveZaHelper

class OpenZenveZaStack(private val activity: SettingsActivity) {

    operator fun invoke() {
        val originalActivity = activity
        val intent: Intent = Intent(originalActivity, ZenveZaActivity::class.java)

        ZenveZaHelper.isEnabled(AppContext.prefs(), "connected_at_least_once")

        // Launches ZenveZaActivity (with its parent stack) and DiscoveryActivity on top of it
        val stackBuilder2 = TaskStackBuilder.create(originalActivity)
        val discoveryIntent = Intent(originalActivity, DiscoveryActivity::class.java)
        // The parents come from ZenveZaActivity's manifest declaration and must be added before
        // the explicit intents, which stack above them in call order.
        stackBuilder2.addParentStack(ZenveZaActivity::class.java)
        stackBuilder2.addNextIntent(intent)
        stackBuilder2.addNextIntent(discoveryIntent)
        stackBuilder2.startActivities()
    }
}
