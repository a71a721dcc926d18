package app.util2

import cache.ValueCache
import loaders.RemoteValuesLoader
import java.io.Serializable

// The member the IR remote's adapter reads its patterns through (STATE_LOADER); the class's other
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

}
