/*
 * Dispatches remote-control requests (keys, power, text, app or input launching) to whatever
 * session is stored in the session field, reporting failure by returning an Exception instead of
 * throwing, with null meaning success. The session must be assigned before any call. Otherwise
 * each request method except searchInApps returns MissingResourcesException. Typed adapters are
 * obtained by casting session.adapter to DeviceRepository, DeviceConnector or ServiceBridge as
 * each method needs. Repeated sends pause 500 ms between steps.
 */
package app.remote.sender

import android.content.Context
import app.bridge.CommandInterface
import app.commands.RemoteDelegateHub
import ads2.BankRepository
import app.bridge.ServiceBridge
import app.devices.DeviceConnector
import app.devices.DeviceRepository
import app.devices.fetchAppListOrOpenApps
import app.devices.fetchInputListOrOpenInputs
import app.devices.sendAppById
import app.devices.sendInputById
import app.input.AppRequest
import app.input.KeyRequest
import app.input.PowerRequest
import app.input.SearchRequest
import app.input.TextRequest
import app.tcl.wake.WakePolicy
import app.tcl.wake.wakeDevices
import apps.AppLauncher
import state.Delay
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import com.bravovik.remotefortcl.tools.MissingResourcesException
import connection.RemoteKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CommandDispatcher : CommandInterface {

    var session: RemoteDelegateHub? = null

    // Power on through the saved device
    suspend fun sendToDevice(remote: RemoteDelegateHub): Exception? {
        // Without a stored device there is nothing to wake, so the missing resource is reported
        // back to the caller.
        val device: SavedContactableDevice = BankRepository.loadSavedDevice<SavedContactableDevice>(Delay)
            ?: return MissingResourcesException()
        // Waking runs on the IO dispatcher so the caller's context is not blocked while it
        // completes.
        withContext(Dispatchers.IO) { wakeDevices(WakePolicy, device, null) }
        return null
    }

    // Keys
    override suspend fun sendKey(context: Context?, request: KeyRequest?): Exception? {
        val session = session ?: return MissingResourcesException()
        var key: RemoteKey? = null
        val keyToFind = request!!.a

        // The part of each RemoteKey name after its first underscore is compared with the request.
        // For example, a name "A_B" matches "B" and "A_B_C" matches "B_C". A name with no
        // underscore gives an index of -1, so the whole name is compared.
        for (k in RemoteKey.values()) {
            val name = k.name
            val underscoreIndex = name.indexOf('_')
            if (name.substring(underscoreIndex + 1) == keyToFind) {
                key = k
                break
            }
        }

        if (key == null) {
            return Exception(context!!.getString(R.string.generic_error))
        }

        var result: Exception? = null

        // Repeats the key request.b times and stops at the first error. If request.b is 0, result
        // stays null and success is returned.
        for (i in 0 until request.b) {
            result = session.fetchResources(context, key.name)
            if (result != null) return result
            delay(500)
        }

        return result
    }

    // Open Target
    override suspend fun openTarget(request: SearchRequest): Exception? {
        val session = session ?: return MissingResourcesException()

        // Request field c is checked first, so when both c and b are set, b is ignored.
        if (request.c != null) {
            val source = (session.adapter as? DeviceRepository)
                ?: return MissingResourcesException()
            // "apps" in any letter case opens a picker. Any other value is passed on as the name
            // to launch.
            return when (request.c!!.lowercase()) {
                "apps" -> AppLauncher.pickApp(
                    session, true,
                    source::fetchAppListOrOpenApps,
                    source::sendAppById
                )
                else -> AppLauncher.launchApp(
                    session,
                    source::fetchAppListOrOpenApps,
                    source::sendAppById,
                    request.c!!
                )
            }
        }

        if (request.b != null) {
            val source = (session.adapter as? DeviceConnector)
                ?: return MissingResourcesException()
            // Same scheme for inputs: "inputs" opens a picker with the flag false, and any other
            // value is launched by name.
            return when (request.b!!.lowercase()) {
                "inputs" -> AppLauncher.pickApp(
                    session, false,
                    source::fetchInputListOrOpenInputs,
                    source::sendInputById
                )
                else -> AppLauncher.launchApp(
                    session,
                    source::fetchInputListOrOpenInputs,
                    source::sendInputById,
                    request.b!!
                )
            }
        }

        // Reached only when both c and b are null.
        return SpecialKeySenderError(R.string.didnt_understand_without_type)
    }

    // Search in Apps
    override suspend fun searchInApps(context: Context?, request: AppRequest): Exception? {
        val searchRequest = SearchRequest()
        searchRequest.c = request.a
        val result = openTarget(searchRequest)
        val title = request.a + " " + context!!.getString(R.string.no_search_in_apps)
        // A null result from openTarget is still returned as a SpecialKeySenderError carrying the
        // no-search title.
        return if (result != null) result
        else SpecialKeySenderError(null, title)
    }

    // Power
    override suspend fun sendPower(context: Context?, keyRequest: PowerRequest): Exception? {
        val remote = session ?: return MissingResourcesException()

        return when (keyRequest.a!!) {
            // Timed requests, meaning a non-null b, are rejected for ON and OFF.
            PowerRequest.KeyType.ON -> if (keyRequest.b != null) {
                SpecialKeySenderError(R.string.timed_power_on_not_supported)
            } else {
                sendToDevice(remote)
            }

            PowerRequest.KeyType.OFF -> if (keyRequest.b != null) {
                SpecialKeySenderError(R.string.timed_power_off_not_supported)
            } else {
                remote.fetchResources(context, "general_power")
            }

            // AUTO does nothing and reports success.
            PowerRequest.KeyType.AUTO -> null
        }
    }

    // Text
    override suspend fun sendText(context: Context?, request: TextRequest?): Exception? {
        val remote = session ?: return MissingResourcesException()
        val delegate = remote.adapter as? ServiceBridge ?: return MissingResourcesException()
        val text = request!!.a

        // Each character is sent as its own record, with the full text passed alongside. The first
        // error ends the loop.
        for (element in text) {
            val record = element.toString()
            val error = delegate.queryRecord(context!!, record, request.a!!)
            if (error != null) return error as Exception
            delay(500)
        }

        return null
    }

}
