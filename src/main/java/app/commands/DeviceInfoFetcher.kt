/*
 * Fetches a device's info over HTTP and turns the XML reply into a DOM Document. fetchDeviceInfo
 * builds the base URL from the IP and sends a GET to /query/device-info on a Volley queue that
 * exists only for this call. It then parses the reply with the builder from entitySafeFactory.
 * Anything thrown along the way ends up as a failed Result.
 */
package app.commands

import android.content.Context
import app.network.requestString
import app.util2.ComponentHelper.Companion.buildHttpUrl
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import network.entitySafeFactory
import org.json.JSONException
import org.w3c.dom.Document

class DeviceInfoFetcher(
    private val ipAddress: String,
    private val appContext: Context
) {
    /**
     * Fetches the raw XML device info from the device and parses it into a [Document].
     * Failures are returned in the [Result] rather than thrown.
     */
    suspend fun fetchDeviceInfo(): Result<Document> {
        return runCatching {
            val baseUrl = requireNotNull(buildHttpUrl(ipAddress)) {
                "Unable to build base URL from IP: $ipAddress"
            }
            val deviceInfoUrl = "$baseUrl/query/device-info"

            val queue = Volley.newRequestQueue(appContext)
            val xmlString = try {
                requestString(queue, Request.Method.GET, deviceInfoUrl)
            } finally {
                // Stopping the queue in finally releases it whether the request returns or throws.
                queue.stop()
            }

            val bytes = xmlString.toByteArray(kotlin.text.Charsets.UTF_8)
            val document: Document? = try {
                val parsed = entitySafeFactory().newDocumentBuilder().parse(bytes.inputStream())
                parsed.documentElement.normalize()
                parsed
            } catch (e: Exception) {
                null
            }
            // A parse error becomes null above and is rethrown here with the raw reply in its
            // message, so the failed Result shows what the device sent.
            document ?: throw JSONException("Parsed XML was null for response: $xmlString")
        }
    }
}
