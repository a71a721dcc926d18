/*
 * Sends remote-control commands to a TV over one of two paths: HTTP requests through a Volley
 * queue to a base URL, or requests over the socket held in `session.socketState`. Each command
 * first looks up a request id in `state.config`. When `quickConnectSupported` is false or that id
 * is missing, it falls back to HTTP, or fails outright for the quick-connect getters and setters.
 * Socket calls are bounded by an 8000 ms `withTimeout`, and a timeout becomes an error value
 * instead of propagating. `collectMacAddresses` fills in the request queue and host address that
 * the HTTP paths reuse.
 */
package app.device.remote

import android.content.Context
import app.util4.getStringOrNull
import common.AppContext
import app.remote.addMacs
import app.remote.parseAppList
import app.util2.ComponentHelper.Companion.buildHttpUrl
import app.helpers.CommonUtils
import app.util3.CoreUtils
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.bravovik.remotefortcl.adapters.smart.connect.types.tcl.connectors.roku.NoContentException
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.tools.MissingResourcesException
import com.bravovik.remotefortcl.tools.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.w3c.dom.Element
import java.io.Serializable

class RemoteDeviceClient {
    /**
     * Must be assigned before any command runs, since every method reads `session.socketState` and
     * a lateinit read before assignment throws.
     */
    lateinit var session: RokuRemoteAdapter
    /**
     * Base URL for HTTP commands; when null, `resolveHost` falls back to the last attempted device
     * IP stored in preferences.
     */
    var hostAddress: String? = null
    var connected = false
    /**
     * Handed to every `requestXml` call; within this class it is only assigned by
     * `collectMacAddresses`.
     */
    var requestQueue: RequestQueue? = null

    /**
     * The host is resolved before the path is chosen, so even the socket path returns "Host build
     * failed" when no host can be built, because `requestApps` also receives that host.
     */
    suspend fun queryApps(parseApps: Boolean): CommandResult {
        val hostAddress = this.resolveHost()
            ?: return CommandResult(error = Exception("ERROR: Host build failed"))

        val state = session.socketState
        val clientId = state.config?.let { it.getStringOrNull("cm91dGVfZ2V0X2FsbF9hcHBz") }
        // Falls back to the HTTP query when the socket path is unsupported or the config has no
        // entry for this command.
        if (!state.quickConnectSupported || clientId == null) {
            val appUrl = "$hostAddress/query/apps"
            val result = withContext(Dispatchers.IO) {
                requestXml(requestQueue, Request.Method.GET, appUrl)
            }

            if (result.error != null) {
                return result
            }

            // A result without an error is expected to carry a parsed document; the `!!` throws if
            // it does not.
            val appList = parseAppList(hostAddress, parseApps, result.document!!)
            return CommandResult(list = appList)
        }
        return try {
            // 8000 ms cap on the socket round trip; on expiry the caller gets a `CommandResult`
            // holding `TimeoutException`.
            withTimeout(8000) {
                state.requestApps(clientId, hostAddress, parseApps)
            }
        } catch (e: TimeoutCancellationException) {
            CommandResult(error = TimeoutException())
        }
    }

    /**
     * Returns the error from the device-info query, or null both on success and when parsing
     * failed; MACs are saved only when a document came back.
     */
    suspend fun collectMacAddresses(context: Context, device: SavedContactableDevice): Serializable? {
        // A new queue replaces any earlier one on each call, and later HTTP commands on this
        // instance reuse it.
        this.requestQueue = Volley.newRequestQueue(context)
        // The cast throws if `getIp` yields anything but a String, including null.
        val str1 = CommonUtils.getIp(device) as String
        this.hostAddress = buildHttpUrl(str1)
        var deviceInfo = this.queryDeviceInfo()

        // A parse failure is swallowed: with the message "ERROR: Parse failed" the method skips
        // the MAC lookup and returns null.
        if (deviceInfo?.error != null) {
            if (deviceInfo.error.message != "ERROR: Parse failed") {
                return deviceInfo.error
            }
        } else {
            val xmlResult = deviceInfo?.document
            if (xmlResult != null) {
                val macAddresses = mutableListOf<String>()
                val networkTypeNodes = CoreUtils.elementsByTagName(xmlResult, "network-type")
                val ethernetMacNodes = CoreUtils.elementsByTagName(xmlResult, "ethernet-mac")
                val wifiMacNodes = CoreUtils.elementsByTagName(xmlResult, "wifi-mac")

                // Only the first node of each tag is read; when the first network-type node reads
                // exactly "wifi", its wifi MAC goes into the list before the ethernet MAC.
                if (networkTypeNodes.size > 0 && (networkTypeNodes[0] as Element).textContent == "wifi") {
                    val wifiMacNodes = CoreUtils.elementsByTagName(xmlResult, "wifi-mac")
                    if (wifiMacNodes.size > 0) {
                        macAddresses.add((wifiMacNodes[0] as Element).textContent)
                    }
                }
                if (ethernetMacNodes.size > 0) {
                    macAddresses.add((ethernetMacNodes[0] as Element).textContent)
                }

                if (wifiMacNodes.size > 0) {
                    macAddresses.add((wifiMacNodes[0] as Element).textContent)
                }

                // The list may be empty if the document had none of these tags.
                addMacs(device, macAddresses)
            }
        }
        return null
    }

    /**
     * Unlike `queryApps`, the host is resolved only on the HTTP path, so the socket path works
     * without a stored host address.
     */
    suspend fun queryDeviceInfo(): CommandResult {
        val state = session.socketState
        val clientId = state.config?.let { it.getStringOrNull("cm91dGVfZ2V0X2RldmljZV9pbmZv") }
        if (!state.quickConnectSupported || clientId == null) {
            val hostAddress = this.resolveHost()
                ?: return CommandResult(error = Exception("ERROR: Host build failed"))
            val infoUrl = "$hostAddress/query/device-info"
            return withContext(Dispatchers.IO) {
                requestXml(requestQueue, Request.Method.GET, infoUrl)
            }
        }
        // The config-supplied id fills both the request and request-id fields.
        val payload = """
                {"request": "$clientId","request-id":"$clientId"}
                """
        return try {
            withTimeout(8000) {
                withContext(Dispatchers.IO) {
                    state.request(clientId, payload)
                }
            }
        } catch (e: TimeoutCancellationException) {
            CommandResult(error = TimeoutException())
        }
    }

    /**
     * The explicit `hostAddress` wins; otherwise the preference value, possibly null, is passed to
     * `buildHttpUrl` and its result is returned as is.
     */
    fun resolveHost(): String? =
        hostAddress ?: buildHttpUrl(
            AppContext.prefs()
                .getString("last_connection_attempt_device_ip", null)
        )

    /**
     * Reports through `kotlin.Result` instead of `CommandResult`, and on timeout wraps the
     * `TimeoutCancellationException` itself instead of mapping it to `TimeoutException`.
     */
    suspend fun getQuickConnect(): kotlin.Result<Any?> {
        val state = session.socketState
        val config = state.config
        val clientId = config?.let { it.getStringOrNull("cmVxdWVzdF9nZXRfcXVpY2tfY29ubmVjdA==") }
        if (!state.quickConnectSupported || clientId == null) {
            return kotlin.Result.failure(Exception("Error: Action not supported!"))
        }
        val payload = """
            {"request": "$clientId","request-id":"$clientId"}
            """
        return try {
            withTimeout(8000) {
                withContext(Dispatchers.IO) {
                    state.requestResult(clientId, payload)
                }
            }
        } catch (e: TimeoutCancellationException) {
            kotlin.Result.failure(e)
        }
    }

    /**
     * Returns null on success and otherwise an error object; with no resolvable host it returns
     * `MissingResourcesException` without sending anything.
     */
    suspend fun launchApp(channelID: String): Serializable? {
        val state = session.socketState
        val clientId = state.config?.let { it.getStringOrNull("cm91dGVfbGF1bmNo") }
        if (!state.quickConnectSupported || clientId == null) {
            val hostAddress = this.resolveHost() ?: return MissingResourcesException()
            val launchUrl = "$hostAddress/launch/$channelID"
            val result = withContext(Dispatchers.IO) {
                requestXml(requestQueue, Request.Method.POST, launchUrl)
            }
            // An empty response body still counts as a successful launch.
            if (result.error is NoContentException) {
                return null
            }
            return result.error
        }

        val payload = """
            {"request":"$clientId","request-id":"$clientId", "param-channel-id":"$channelID"}
            """

        return try {
            // The inner `return` leaves the function directly with the result's `error`, which is
            // null when the socket request succeeded.
            return withTimeout(8000) {
                withContext(Dispatchers.IO) {
                    state.request(clientId, payload)
                }
            }.error
        } catch (e: TimeoutCancellationException) {
            TimeoutException()
        }
    }

    /**
     * Mirrors `launchApp`: the key is placed in the keypress URL on the HTTP path, or sent as
     * "param-key" over the socket, and null means success.
     */
    suspend fun sendKeyPress(key: String?): Serializable? {
        val state = session.socketState
        val clientId = state.config?.let { it.getStringOrNull("cm91dGVfa2V5X3ByZXNz") }
        if (!state.quickConnectSupported || clientId == null) {
            val hostAddress = this.resolveHost() ?: return MissingResourcesException()
            val launchUrl = "$hostAddress/keypress/$key"
            val result = withContext(Dispatchers.IO) {
                requestXml(requestQueue, Request.Method.POST, launchUrl)
            }
            // The TV answers a keypress with an empty body, which means the key was taken, as for
            // a launch.
            if (result.error is NoContentException) {
                return null
            }
            return result.error
        }

        val payload = """
                {"request": "$clientId","request-id":"$clientId","param-key":"$key"}
                """
        return try {
            return withTimeout(8000) {
                withContext(Dispatchers.IO) {
                    state.request(clientId, payload)
                }
            }.error
        } catch (e: TimeoutCancellationException) {
            TimeoutException()
        }
    }

    /**
     * Chooses one of two config fragments by `isEnabled`, then splices that fragment raw into the
     * JSON after a comma, so it must hold complete key-value pairs.
     */
    suspend fun setQuickConnect(isEnabled: Boolean): Serializable? {
        val state = session.socketState
        val clientId = state.config?.let { it.getStringOrNull("cmVxdWVzdF9zZXRfcXVpY2tfY29ubmVjdA==") }
        var request = state.config?.let { it.getStringOrNull("cmVxdWVzdF9zZXRfcXVpY2tfY29ubmVjdF9wYXlsb2Fk") }

        if (!isEnabled) {
            request = state.config?.let { it.getStringOrNull("cmVxdWVzdF9zZXRfcXVpY2tfY29ubmVjdF9wYXlsb2Fa") }
        }

        // A missing id, a missing fragment for the chosen state, or an unsupported socket all
        // yield the same "Not implemented!" exception.
        if (!state.quickConnectSupported || clientId == null || request == null) {
            return Exception("Not implemented!")
        }

        val payload = """
            {"request": "$clientId","request-id":"$clientId", $request}
            """
        return try {
            return withTimeout(8000) {
                // The socket answers asynchronously; the callback registered under the request id resumes us.
                suspendCancellableCoroutine<Any?> { continuation ->
                    state.callbacks[clientId] = ResponseCallback(4, continuation)
                    state.sendPayload(payload)
                } as CommandResult
            }.error
        } catch (e: TimeoutCancellationException) {
            // A timeout cancels the suspended wait and is reported as `TimeoutException`.
            TimeoutException()
        }
    }
}
