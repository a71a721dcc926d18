package savedDevices

import android.os.Build
import app.migration.MigrationJsonAdapter
import app.remote.RemoteMatcher
import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import common.AppContext
import devices.persist
import devices.refresh
import devices.removePersisted
import json.JsonParserBuilder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Unified store for managing saved smart devices
 */
object SavedDevicesStore {
    // The store under the name the engine reaches it by.
    val instance: SavedDevicesStore get() = this

    /**
     * Guards savedDevices, initialized and the stored id list. Mutex is not reentrant, so code
     * already holding it must not call any suspend function here that takes it again.
     */
    private val mutex = Mutex()
    var savedDevices = mutableSetOf<SavedContactableDevice>()

    var initialized = false


    /**
     * Looks up a device in memory, falling back to its stored JSON.
     */
    fun getDeviceById(id: String) : SavedContactableDevice? {
        // Takes no lock, so getSavedDevices can call it while holding the mutex. Read from memory
        // first, then from the per-device JSON key.
        val deviceFromMap = savedDevices.firstOrNull { it.id == id }
        if(deviceFromMap != null) return deviceFromMap

        val devicesFoundById = AppContext.prefs().getString("saved_device_${id}", null)
        if(!devicesFoundById.isNullOrEmpty()){
            val builder = JsonParserBuilder()
            builder.add(MigrationJsonAdapter())
            val parser = builder.build()
            val cached =
                parser.fromJson(
                    SavedContactableDevice::class.java,
                    devicesFoundById
                )
            return cached
        }

        return null

    }
    /**
     * Save a device to the store
     *
     * @param device The device model to save
     * @return true if successful, false otherwise
     */
    suspend fun saveDevice(device: SavedContactableDevice): Boolean {
        try {
            // Persisted before taking the lock. If it throws, neither the id list nor the set
            // changes.
            device.persist()
        } catch (e: Exception) {
            println("Error saving device: ${e.localizedMessage}")
            return false
        }
        // The stored list is loaded first, so the id list rebuilt below keeps the devices saved before.
        getSavedDevices()
        mutex.withLock {
            if (savedDevices.any { it.id == device.id }) {
                return false
            }
            // The stored id list is rebuilt from the in-memory set, not read from prefs.
            val devicesIdsList = savedDevices.map { it.id }.toMutableList()
            devicesIdsList.add(device.id)
            AppContext.prefs().putStringList("saved_devices_id_list", devicesIdsList.toMutableList())
            savedDevices.add(device)
        }
        return true
    }


    /** The colour of the next saved TV: the first one no saved TV has yet, else the default. */
    suspend fun getSavedDevicesColor(): String = mutex.withLock {
        val used = savedDevices.map { it._backgroundColorName }.toSet()
        (appearance.DeviceColor.values().firstOrNull { it.name !in used } ?: appearance.DeviceColor.DEFAULT).name
    }

    suspend fun refreshAllDevices() {
        mutex.withLock {
            // Only the copy is taken under the lock. refresh() then runs on each device with the
            // mutex released.
            savedDevices.toList()
        }.forEach {
            it.refresh()
        }
    }

    /**
     * Check if a device is saved
     */
    suspend fun hasDevice(id: String): Boolean = mutex.withLock {
        savedDevices.any { it.id == id }
    }

    /**
     * Find a device by matching upnp device properties
     */
    suspend fun findDevice(upnpDevice: UpnpDevice): SavedContactableDevice? = mutex.withLock {
       // The set is copied under the lock, and matching runs on the copy after the lock is
       // released.
       savedDevices.toList()
    }.find { RemoteMatcher.matches(it, upnpDevice) }

    /**
     * Load a specific saved device by id
     *
     * @param id The id of the device to load
     * @return The SavedContactableDevice model, or null if not found
     */
    suspend fun loadDevice(id: String): SavedContactableDevice? {
        return mutex.withLock {
            val deviceFromMap = savedDevices.firstOrNull { it.id == id }
            // Returns from loadDevice itself. withLock still releases the mutex on this early
            // exit.
            if(deviceFromMap != null) return deviceFromMap

            val devicesFoundById = AppContext.prefs().getString("saved_device_${id}", null)
            if(!devicesFoundById.isNullOrEmpty()){
                val builder = JsonParserBuilder()
                builder.add(MigrationJsonAdapter())
                val parser = builder.build()
                val cached =
                    parser.fromJson(
                        SavedContactableDevice::class.java,
                        devicesFoundById
                    ) ?: return null
                return cached
            }

            null
        }
    }

    /**
     * Get all saved SavedContactableDevice models
     *
     * @return Set of all SavedContactableDevice models
     */
    suspend fun getSavedDevices(force: Boolean = false): Set<SavedContactableDevice> {
        return mutex.withLock {
            if (!force && initialized){
                return@withLock savedDevices.toSet()
            }
            initialized = true
            // This return leaves getSavedDevices entirely. initialized is already true, so later
            // non-forced calls return the in-memory set without reading prefs again.
            val savedDevicesList = AppContext.prefs().getStringList("saved_devices_id_list") ?: return emptySet()
            val mutableDevicesList = savedDevicesList.toMutableList()
            val imittedSavedDevicesList = mutableSetOf<SavedContactableDevice>()
            savedDevicesList.forEach {
                val device = getDeviceById(it)
                if(device != null){
                    imittedSavedDevicesList.add(device)
                }else{
                    mutableDevicesList.remove(it)
                }
            }

            // The list is rewritten only when some ids had no stored JSON. For example, 3 ids with
            // 1 missing saves a list of 2.
            if(mutableDevicesList.size != savedDevicesList.size){
                AppContext.prefs().putStringList("saved_devices_id_list", mutableDevicesList.toMutableList())
            }

            savedDevices = imittedSavedDevicesList.toMutableSet()
            return@withLock savedDevices.toSet()
        }
    }

    /**
     * Remove a saved SavedContactableDevice model by id.
     */
    suspend fun removeDevice(device: SavedContactableDevice) {
        device.removePersisted()
        mutex.withLock {
            // When no list is stored, the in-memory set is left unchanged.
            val devicesIdsList = AppContext.prefs().getStringList("saved_devices_id_list") ?: return@withLock
            devicesIdsList.toMutableList().let{
                if(it.remove(device.id)){
                    AppContext.prefs().putStringList("saved_devices_id_list", it.toMutableList())
                }
            }

            // removeIf needs API 24 (N); older versions remove through the iterator instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                savedDevices.removeIf { it.id == device.id }
            } else {
                val iterator = savedDevices.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().id == device.id) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
