package app.util2

import cache.ValueCache
import loaders.RemoteValuesLoader
import java.io.Serializable

// The member the IR remote's adapter reads its patterns through (STATE_LOADER) and the host helpers
// that build a TV's ECP address; the class's other
// members, copies of library internals whose dependencies are not built, are in
// ComponentHelper.rest.kt, lines unchanged.
class ComponentHelper(@JvmField val kind: Int) {

    suspend fun loadValues(): Serializable? {
        if (ValueCache.values == null) {
            // Once a non-null map is cached it is returned without reloading. A null result leaves
            // the cache empty, so the next call loads again.
            ValueCache.values = RemoteValuesLoader.load() as HashMap<*, *>?
        }
        return ValueCache.values
    }

    /** The selected remote's patterns by key name, read once and then kept (loadValues). */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadCachedMap(): HashMap<String?, String?>? = loadValues() as HashMap<String?, String?>?

    companion object {
        @JvmStatic
        fun unwrapHost(host: String?): String? {
            return if (host != null) {
                val trimmed = host.trim()
                // Strips one pair of brackets and turns an escaped zone separator back into "%";
                // blank input gives null. Example: " [fe80::1%25eth0] " becomes "fe80::1%eth0".
                val uri = trimmed.removePrefix("[").removeSuffix("]").replace("%25", "%", false)
                if (uri.length > 0) {
                    uri
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Unwrapping first means a host that is already bracketed or escaped is not wrapped or
         * escaped twice, so "[::1]" and "::1" both give "[::1]". A host without ':' is returned
         * unbracketed.
         */
        @JvmStatic
        fun bracketIpv6Host(host: String?): String? {
            // 1) unwrap if user already wrapped
            val h0: String = unwrapHost(host) ?: return null
            // 2) apply [] only if literal IPv6 (contains ':')
            return if (h0.contains(':')) {
                // 3) escape zone id if present (%eth0 -> %25eth0)
                val h: String = h0.replace("%", "%25", false)
                // 4) wrap
                "[" + h + "]"
            } else h0
        }

        @JvmStatic
        fun buildHttpUrl(host: String?): String? {
            val h = bracketIpv6Host(host) ?: return null
            return "http://" + h + ":8060"
        }
    }
}
