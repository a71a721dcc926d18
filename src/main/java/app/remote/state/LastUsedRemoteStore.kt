/*
 * Keeps the last used device id, the last connection attempt and the last used remote in the app
 * preferences. Every suspend function holds one shared mutex, so multi-key writes and the reads
 * after them do not interleave across coroutines. saveLastUsedRemote splits a remote into separate
 * keys for name, category, iv, cg, size and map. The getters read these back one at a time, and
 * clearLastUsedRemote removes them together.
 */
package app.remote.state

import android.util.Base64
import com.bravovik.remotefortcl.App
import common.AppContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.model.ConnectionType
import app.model.Metadata
import app.model.RemoteBank as RemoteState

/**
 * Persists the last remote the user controlled, the last used device id and
 * the last connection attempt in the app preferences.
 *
 * All access is serialised by a single [Mutex].
 */
object LastUsedRemoteStore {

    /**
     * Held for the whole body of every function here; it is not reentrant, so no function may call
     * another one of these from inside its lock.
     */
    private val mutex = Mutex()

    suspend fun getLastUsedDeviceId(): String? {
        return mutex.withLock {
            App.instance
            AppContext.prefs().getString("last_used_device_id", null)
        }
    }

    suspend fun saveLastUsedDeviceId(deviceId: String) {
        mutex.withLock {
            App.instance
            AppContext.prefs().putString("last_used_device_id", deviceId)
        }
    }

    /**
     * Name and ip are stored under two separate keys, and this object has no getter for either.
     */
    suspend fun saveLastConnectionAttempt(deviceName: String, deviceIp: String) {
        mutex.withLock {
            App.instance
            AppContext.prefs().putString("last_connection_attempt_device_name", deviceName)
            AppContext.prefs().putString("last_connection_attempt_device_ip", deviceIp)
        }
    }

    suspend fun saveLastUsedRemote(m: Metadata, iv: ByteArray, state: RemoteState) {
        mutex.withLock {
            App.instance
            val prefs = AppContext.getPreferences()
            prefs.putString("last_used_remote_name", m.label)
            prefs.putString("last_used_remote_category", m.owner.value)
            // Byte arrays are stored as Base64 strings with NO_WRAP, and the getters decode with
            // the same flag, so both sides must keep matching flags.
            prefs.prefs.edit().putString("last_used_remote_iv", Base64.encodeToString(iv, Base64.NO_WRAP)).apply()
            prefs.prefs.edit().putString("last_used_remote_cg", Base64.encodeToString(state.cg, Base64.NO_WRAP)).apply()
            prefs.putInt(state.width, "last_used_remote_width")
            prefs.putInt(state.height, "last_used_remote_height")
            prefs.putMap("last_used_remote_map", state.map)
        }
    }

    /**
     * Removes only the remote's seven keys, so the device id and the connection attempt stay
     * stored.
     */
    suspend fun clearLastUsedRemote() {
        mutex.withLock {
            App.instance
            val prefs = AppContext.prefs()
            prefs.remove("last_used_remote_name")
            prefs.remove("last_used_remote_category")
            prefs.remove("last_used_remote_iv")
            prefs.remove("last_used_remote_cg")
            prefs.remove("last_used_remote_width")
            prefs.remove("last_used_remote_height")
            prefs.remove("last_used_remote_map")
        }
    }

    suspend fun getLastUsedRemoteCg(): ByteArray? {
        return mutex.withLock {
            App.instance
            AppContext.prefs().prefs.getString("last_used_remote_cg", null)
                ?.let { Base64.decode(it, Base64.NO_WRAP) }
        }
    }

    suspend fun getLastUsedRemoteMap() = mutex.withLock {
        App.instance
        AppContext.prefs().getMap("last_used_remote_map")
    }

    /** Returns the stored width and height, or null when either is missing. */
    suspend fun getLastUsedRemoteSize(): Pair<Int, Int>? {
        return mutex.withLock {
            App.instance
            val w = AppContext.prefs().getInt("last_used_remote_width", -1)
            val h = AppContext.prefs().getInt("last_used_remote_height", -1)
            // Uses -1 to mark a missing value: with width 1080 stored and no height, h is -1 and
            // null is returned; this return leaves the whole function from inside the inline
            // withLock, which still releases the lock.
            if (w == -1 || h == -1) return null
            Pair(w, h)
        }
    }

    suspend fun getLastUsedRemoteIv(): ByteArray? {
        return mutex.withLock {
            App.instance
            AppContext.prefs().prefs.getString("last_used_remote_iv", null)
                ?.let { Base64.decode(it, Base64.NO_WRAP) }
        }
    }

    /**
     * Returns null if the name or category is missing or if ConnectionType.fromValue gives null
     * for the stored category. Otherwise it builds a Metadata with only label and owner set, so
     * iv, cg, size and map must be read through their own getters.
     */
    suspend fun getLastUsedRemote(): Metadata? {
        return mutex.withLock {
            App.instance
            val name = AppContext.prefs()
                .getString("last_used_remote_name", null) ?: return null
            val type = AppContext.prefs()
                .getString("last_used_remote_category", null) ?: return null
            val category = ConnectionType.fromValue(type) ?: return null
            Metadata().apply {
                label = name
                owner = category
            }
        }
    }
}
