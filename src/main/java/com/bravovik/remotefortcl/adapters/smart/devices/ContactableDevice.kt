package com.bravovik.remotefortcl.adapters.smart.devices

import app.upnp.UpnpDevice
import connecttype.ConnectType
import device.DeviceType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/**
 * One Mutex serializes every read and write of name, services and connect types; the IP never
 * changes after construction.
 */
class ContactableDevice(
    private var _name: String,
    private val _ip: String) {

    private val mutex = Mutex()

    /**
     * Unique session identifier that stays constant for the lifetime of this
     * ContactableDevice instance.  It is generated during construction, so even
     * if the name or IP change, other components can rely on this value as a
     * stable key.
     */
    val sessionId: String = UUID.randomUUID().toString()

    private var _services: MutableList<UpnpDevice> = mutableListOf()

    private var _connectTypes: MutableSet<ConnectType> = mutableSetOf()

    // === READ OPERATIONS (suspend) ===================================================================================
    /**
     * Thread-safe getter for the name
     */
    suspend fun getName(): String {
        // Returning from inside withLock still releases the lock.
        mutex.withLock {
            return _name
        }
    }

    /**
     * Thread-safe getter for the IP
     */
    suspend fun getIP(): String {
        mutex.withLock {
            return _ip
        }
    }

    /**
     * Thread-safe getter for the services list
     */
    suspend fun getServices(): MutableList<UpnpDevice> {
        mutex.withLock {
            return _services.toMutableList()
        }
    }

    /**
     * Thread-safe getter for the connect types set
     */
    suspend fun getConnectTypes(): MutableSet<ConnectType> {
        mutex.withLock {
            return _connectTypes.toMutableSet()
        }
    }

    // === WRITE OPERATIONS (suspend) ================================================================================

    /**
     * Thread-safe setter for the name
     */
    suspend fun setNewName(name: String) {
        mutex.withLock {
            _name = name
        }
    }


    /**
     * Thread-safe removal of all services
     */
    suspend fun removeAllServices() {
        mutex.withLock {
            _services.clear()
        }
    }

    /**
     * Thread-safe addition of a service
     */
    suspend fun addService(service: UpnpDevice): Boolean {
        // Duplicates are found with equals; a repeat returns false and leaves services and connect
        // types unchanged.
        mutex.withLock {
            for (item in _services)
                if (item == service)
                    return false

            // add the service
            _services.add(service)

            // set the type
            if (_services.any { it.deviceType == DeviceType.BLUETOOTH })
                _connectTypes.add(ConnectType.BLUETOOTH)

            if (_services.any { it.deviceType != DeviceType.BLUETOOTH })
                _connectTypes.add(ConnectType.WIFI)

            return true
        }
    }
}
