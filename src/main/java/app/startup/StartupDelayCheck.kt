/*
 * Gates startup on remote config. It waits for consent with a 2500 limit, makes sure ConfigHolder
 * holds a MultiRoleHandler whose delegate is the remote config client, and checks every
 * SetsHolderKeys key for a value. If any value is empty, it hands off to the activity's
 * checkNetworkAndFetchConfig and stops. Otherwise it fetches config on the IO dispatcher and then
 * loads startup state on the main dispatcher.
 */
package app.startup

import app.config.ConfigHolder
import app.remoteconfig.fetchRemoteConfig
import app.remoteconfig.SetsHolderKeys
import app.remotecontrol.MultiRoleHandler
import com.bravovik.remotefortcl.startup.RootActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigClient
import consent.ConsentLoader
import holder.ROHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupDelayCheck(private val activity: RootActivity) {


    suspend fun run() {

        // Any failure while waiting for consent is swallowed, so startup goes on without it.
        try {
            ConsentLoader.awaitConsent(activity, 2500)
        } catch (e: Exception) {}

        // Creates the shared handler only when ConfigHolder has none, using the first
        // initRemoteConfig result as its delegate; the second call's result is discarded.
        var multiRoleHandler1 = ConfigHolder.multiRoleHandler
        if (multiRoleHandler1 == null) {
            multiRoleHandler1 = MultiRoleHandler(27, false)
            val context = MultiRoleHandler.initRemoteConfig()
            multiRoleHandler1.delegate = context
            ConfigHolder.multiRoleHandler = multiRoleHandler1
            MultiRoleHandler.initRemoteConfig()
        }
        val configHandler1 = multiRoleHandler1!!
        val delegate = configHandler1.delegate as RemoteConfigClient

        // any empty remote config value means the config still has to be fetched
        val keys = SetsHolderKeys.keys
        for (i in keys.indices) {
            val key = keys[i]
            val asString = delegate.getValue(key).asString()
            // The first empty value ends run. For example, with keys a and b where b is empty, a
            // passes, b triggers the network check, and loadStartupState is never reached.
            if (asString == "") {
                activity.checkNetworkAndFetchConfig()
                return
            }
        }

        var multiRoleHandler2 = ConfigHolder.multiRoleHandler
        if (multiRoleHandler2 == null) {
            multiRoleHandler2 = MultiRoleHandler(27, false)
            val context = MultiRoleHandler.initRemoteConfig()
            multiRoleHandler2.delegate = context
            ConfigHolder.multiRoleHandler = multiRoleHandler2
            MultiRoleHandler.initRemoteConfig()
        }
        val configHandler2 = multiRoleHandler2!!
        withContext(Dispatchers.IO) {
            ROHolder(configHandler2.delegate as RemoteConfigClient).fetchRemoteConfig()
        }

        // Runs on the main dispatcher only after the IO fetch has returned.
        withContext(Dispatchers.Main) { loadStartupState(activity) }
    }
    }
