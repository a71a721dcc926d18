// The member of LastUsedRemoteStore.kt that stores the remote the user picked; its state type
// (model.RemoteState) is not in the build yet, so it stays out of the build (see README.md).
package app.remote.state

import android.util.Base64
import app.model.Metadata
import model.RemoteState

    suspend fun saveLastUsedRemote(m: Metadata, iv: ByteArray, state: RemoteState) {
        mutex.withLock {
            App.instance
            val prefs = AppContext.getPreferences()
            prefs.putString("last_used_remote_name", m.label)
            prefs.putString("last_used_remote_category", m.owner.value)
            // The Base64 NO_WRAP flag here must match the one the getters decode with. Each key is
            // committed by its own apply.
            prefs.prefs.edit().putString("last_used_remote_iv", Base64.encodeToString(iv, Base64.NO_WRAP)).apply()
            prefs.prefs.edit().putString("last_used_remote_cg", Base64.encodeToString(state.cg, Base64.NO_WRAP)).apply()
            // This putInt takes the value first and the key second.
            prefs.putInt(state.width, "last_used_remote_width")
            prefs.putInt(state.height, "last_used_remote_height")
            prefs.putMap("last_used_remote_map", state.map)
        }
    }

