package loaders

import app.remote.state.LastUsedRemoteStore

/**
 * Reads the selected remote's key map as remote select saved it: each key's name and its text,
 * which for an IR remote is the key's IR pattern. Null when no remote is saved.
 */
object RemoteValuesLoader {
    suspend fun load(): HashMap<String?, String?>? {
        val map = LastUsedRemoteStore.getLastUsedRemoteMap() ?: return null
        val patterns = HashMap<String?, String?>()
        for ((key, value) in map) patterns[key] = value?.toString()
        return patterns
    }
}
