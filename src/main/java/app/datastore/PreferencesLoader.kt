/*
 * Reads the owner's DataStore once, takes its first emitted snapshot as Preferences, and passes it
 * to NavigateContinuation.savePreferences with the owner.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

class PreferencesLoader(private val owner: NavigateContinuation) {
    suspend fun load() {
        val dataStore = owner.getDataStore()
        val dataStorePrefs: Preferences = dataStore.data.first().toPreferences()
        NavigateContinuation.savePreferences(owner, dataStorePrefs)
    }
}
