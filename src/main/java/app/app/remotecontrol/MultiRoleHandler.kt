/*
 * Builds the app's Firebase Remote Config instance: it sets a one-hour minimum fetch interval,
 * reads default key/value pairs from an XML resource and applies them as in-app defaults. Parse
 * failures are logged, and whatever pairs were read before the failure are still applied. The
 * class also pairs an integer kind with an optional delegate object.
 */
package app.remotecontrol

import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import common.AppContext
import android.content.res.Resources
import android.util.Log
import com.bravovik.remotefortcl.R
import java.io.IOException
import java.util.HashMap
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

// The members of the other kinds (library copies whose classes are not in the build) and the
// interfaces they implement sit in MultiRoleHandler.rest.kt.
class MultiRoleHandler {
    /**
     * Set by both constructors and fixed afterwards.
     */
    @JvmField
    val type: Int
    /**
     * Stays null unless the two-argument delegate constructor supplies it.
     */
    @JvmField
    var delegate: Any? = null

    companion object {
        @JvmStatic
        fun initRemoteConfig(): RemoteConfig {
            val remoteConfig = RemoteConfig.getInstance()
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            // 3600 seconds, so fetches are throttled to at most one per hour.
            settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
            val settings = settingsBuilder.build()
            // The settings are applied asynchronously and are not awaited.
            remoteConfig.setConfigSettingsAsync(settings)
            val context = AppContext.getContext()
            // Filled only from the XML; it stays empty if resources are missing, and it is still
            // applied at the end.
            val defaults = HashMap<String, String>()
            try {
                val resources: Resources? = context.resources
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.")
                } else {
                    val xml = resources.getXml(R.xml.remote_config_defaults)
                    var eventType = xml.eventType
                    // tagName names the currently open tag, while key and value hold text until
                    // the enclosing entry closes.
                    var tagName: String? = null
                    var key: String? = null
                    var value: String? = null
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tagName = xml.name
                        } else if (eventType == XmlPullParser.END_TAG) {
                            // An entry is stored only when both key and value were seen; an entry
                            // with a key but no value is logged and dropped.
                            if (xml.name == "entry") {
                                if (key != null && value != null) {
                                    defaults[key] = value
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.")
                                }
                                // Reset so the next entry cannot reuse this entry's key or value.
                                key = null
                                value = null
                            }
                            // Cleared on every end tag, so text that follows a closing tag is not
                            // taken as key or value text.
                            tagName = null
                        } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                            // Within one entry, a later key or value text replaces an earlier one.
                            when (tagName) {
                                "key" -> key = xml.text
                                "value" -> value = xml.text
                                else -> Log.w("FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML.")
                            }
                        }
                        eventType = xml.next()
                    }
                }
            } catch (e: XmlPullParserException) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
            } catch (e: IOException) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
            }
            // Defaults apply asynchronously and are not awaited; a parse error midway leaves only
            // the pairs read before it.
            remoteConfig.setDefaultsAsync(defaults as Map<String, Any>)
            return remoteConfig
        }
    }

    /**
     * This constructor leaves delegate null.
     */
    constructor(type: Int, enable: Boolean) {
        this.type = type
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }
}
