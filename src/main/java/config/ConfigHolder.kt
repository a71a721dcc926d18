package config

import remoteconfig.AdsConfigHandler

/** The remote-config reader shared by the JSON loaders; made by the first loader that needs it. */
object ConfigHolder {
    var handler: AdsConfigHandler? = null
}
