/*
 * Holds one client's session data (name, address, id, the discovered device it came through, and
 * active and pending flags) and guards every read and write with a coroutine Mutex, so each
 * accessor is a suspend function that holds the lock for a single field. The object is
 * Java-serializable, but the Mutex is transient, so readObject rebuilds it after deserialization
 * and obtainLock creates one if it is still null. Name, id and referer are fixed at construction,
 * while ip, active and pending change only through their setters.
 */
package app.session

import app.device.DeviceDetailsFetcher
import app.connect.DiscoveredDevice
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.ObjectInputStream
import java.io.Serializable

class ClientSession(
    displayedName: String,
    ip: String,
    id: String,
    referer: DiscoveredDevice,
    active: Boolean
): Serializable {
    companion object {
        @JvmField
        val DEFAULT_KEY: DeviceDetailsFetcher = DeviceDetailsFetcher(27)
    }

    private val displayedName: String
    /**
     * Nullable, unlike the other constructor values, because setIp accepts null.
     */
    private var ip: String?
    private val id: String
    private val referer: DiscoveredDevice
    private var active: Boolean
    /**
     * Not a constructor parameter, so every new session starts not pending.
     */
    private var pending: Boolean = false
    @Transient
    private var lock: Mutex? = Mutex();

    // The lock is not serializable, so it is recreated after deserialization
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        lock = Mutex()
    }

    /**
     * Every accessor goes through here, so a null lock is replaced once and reused after that. The
     * Mutex is not reentrant, so calling an accessor while already holding this lock suspends
     * forever.
     */
    fun obtainLock(): Mutex =
        lock ?: Mutex().also { lock = it }

    init {
        this.displayedName = displayedName
        this.ip = ip
        this.id = id
        this.referer = referer
        this.active = active
    }

    suspend fun getDisplayedName(): String? {
        val lck: Mutex = obtainLock()
        lck.withLock {
            return displayedName
        }
    }

    suspend fun getIp(): String? {
        val lck: Mutex = obtainLock()
        lck.withLock {
            return ip
        }
    }

    suspend fun getId(): String? {
        val lck: Mutex = obtainLock()
        lck.withLock {
            return id
        }
    }

    suspend fun isPending(): Boolean {
        val lck: Mutex = obtainLock()
        lck.withLock {
            return pending
        }
    }

    suspend fun isActive(): Boolean {
        val lck: Mutex = obtainLock()
        lck.withLock {
            return active
        }
    }

    suspend fun getReferer(): DiscoveredDevice? {
        val lck: Mutex = obtainLock()
        lck.withLock {
            return referer
        }
    }

    suspend fun setIp(ip: String?) {
        val lck: Mutex = obtainLock()
        lck.withLock {
            this.ip = ip
        }
    }

    suspend fun setPending(pending: Boolean) {
        val lck: Mutex = obtainLock()
        lck.withLock {
            this.pending = pending
        }
    }

    suspend fun setActive(active: Boolean) {
        val lck: Mutex = obtainLock()
        lck.withLock {
            this.active = active
        }
    }
}
