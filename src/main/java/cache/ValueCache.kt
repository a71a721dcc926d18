package cache

import app.remote2.RemoteController

/**
 * The selected remote's IR patterns, once read. It is the IR adapter's session cache under
 * another name: picking another remote clears RemoteController.sessionCache, and the next key
 * reads the new remote's patterns.
 */
object ValueCache {
    @Suppress("UNCHECKED_CAST")
    var values: HashMap<*, *>?
        get() = RemoteController.sessionCache
        set(value) {
            RemoteController.sessionCache = value as HashMap<String?, String?>?
        }
}
