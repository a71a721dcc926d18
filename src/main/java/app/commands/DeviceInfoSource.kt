/*
 * Reads a device's details as XML from the address in DeviceSettings and turns them into a list of
 * tag/text pairs, one for each direct child element of the root. The fetch goes through
 * fetchXmlDocument, which runs DeviceInfoFetcher on the IO dispatcher and yields a Result; any
 * failure makes fetchDeviceInfo return null. A shared settings hub gates the request by adapter
 * type. getDescription maps the same tag names that the parser emits to readable explanations, so
 * the two must agree on spelling.
 */
package app.commands

import android.annotation.SuppressLint
import android.content.Context
import app.device.remote.RokuRemoteAdapter
import devicedetails.DeviceAttribute
import devicedetails.DeviceDetailsSource
import devicedetails.DeviceSettings
import devicedetails.lists.ServiceTextItem
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

// The quick-start members (checkAvailability, loadRemoteList, createSource) are in
// DeviceInfoSource.rest.kt: the quick-start query goes over the TV's socket only.
class DeviceInfoSource : DeviceDetailsSource {

    /**
     * It is read at the start of every fetchDeviceInfo call, so assigning it later changes which
     * requests are allowed through.
     */
    var settings: RemoteDelegateHub? = null

    /**
     * This only silences a lint warning about an ignored return value; it has no effect at run
     * time.
     */
    @SuppressLint("CheckResult")
    override suspend fun fetchDeviceInfo(context: Context, deviceSettings: DeviceSettings): Serializable? {
        // The request is refused only when an adapter is set and is not a RokuRemoteAdapter; a
        // null settings or a null adapter lets the request go ahead.
        if (settings?.adapter != null && settings?.adapter !is RokuRemoteAdapter) {
            return null
        }
        // getOrElse returns from the whole function, so a failed fetch yields null rather than an
        // empty list, and callers can tell the two cases apart.
        val doc = fetchXmlDocument(
            context = context, path = deviceSettings.address()
        ).getOrElse { return null }
        // If the root has no child elements, this list is returned empty rather than null.
        val deviceAttributes = ArrayList<ServiceTextItem>()
        // Only the root's direct children are read; deeper elements are never walked on their own,
        // and their text reaches the result only through their parent's textContent.
        val childNodes: NodeList = doc.documentElement.childNodes
        for (i in 0 until childNodes.length) {
            val node: Node = childNodes.item(i)
            // Text, whitespace and comment nodes between elements are skipped, so only element
            // entries reach the list.
            if (node.nodeType == Node.ELEMENT_NODE) {
                val elem: Element = node as Element
                val tag: String = elem.tagName
                // textContent joins the text of all descendants, so a nested element collapses
                // into a single string; an empty element gives an empty string. For example,
                // <model-name>X</model-name> becomes the item ("model-name", "X"), and repeated
                // tags each add their own item in document order.
                val value: String = elem.textContent
                deviceAttributes.add(ServiceTextItem(tag, value))
            }
        }
        // The ArrayList is returned as the Serializable result, and it keeps the device's element
        // order.
        return deviceAttributes
    }


    /**
     * Wraps the fetcher's Result unchanged, so success and failure both pass straight through to
     * the caller.
     */
    suspend fun fetchXmlDocument(
        context: Context,
        path: String
    ): Result<Document> {
        // withContext moves the fetch onto the IO dispatcher, keeping the caller's thread free,
        // and resumes with the fetcher's result.
        return withContext(Dispatchers.IO) {
            DeviceInfoFetcher(path, context).fetchDeviceInfo()
        }
    }

    /**
     * The key is matched exactly against tag names from fetchDeviceInfo and is case-sensitive, so
     * "has-wifi-5G-support" needs the capital G; the attribute argument plays no part in the
     * lookup.
     */
    override fun getDescription(key: String, attribute: DeviceAttribute): String? {
        // Any key not listed here, including a new tag the device starts sending, returns null, so
        // callers must handle a missing description.
        return when (key) {
            "user-device-name" -> "The name given to the device by the user."
            "model-name" -> "The model name of the device as designated by the manufacturer."
            "model-number" -> "The specific number assigned to the model by the manufacturer."
            "serial-number" -> "Unique serial number of the device for identification and support."
            "device-id" -> "Specific identifier for the device assigned by the manufacturer."
            "advertising-id" -> "Identifier used for targeting advertisements to the device."
            "vendor-name" -> "Name of the device manufacturer."
            "friendly-device-name" -> "A user-friendly name for the device that can be customized."
            "friendly-model-name" -> "A user-friendly name of the model, customizable by the user."
            "default-device-name" -> "The default name assigned to the device out of the box."
            "user-device-location" -> "The user-defined location of the device, like 'Living Room'."
            "build-number" -> "The build number of the device's firmware."
            "software-version" -> "The software version currently installed on the device."
            "software-build" -> "The specific build version of the software."
            "secure-device" -> "Indicates if the device meets certain security standards."
            "language" -> "The current language setting of the device."
            "country" -> "The country setting of the device, affecting local features and services."
            "locale" -> "The locale setting, determining the format of data like dates and times."
            "time-zone" -> "The current time zone in which the device is set to operate."
            "time-zone-name" -> "Name of the time zone set on the device."
            "time-zone-auto" -> "Indicates if the device sets its time zone automatically."
            "time-zone-tz" -> "Time zone information in TZ database format."
            "time-zone-offset" -> "Offset from UTC for the current time zone."
            "clock-format" -> "Format of the clock displayed, such as 12-hour or 24-hour."
            "uptime" -> "The amount of time since the device was last restarted."
            "power-mode" -> "Current power mode of the device, e.g., on, standby."
            "supports-suspend" -> "Indicates if the device supports suspend mode to save energy."
            "supports-find-remote" -> "Indicates if the device can assist in locating its remote control."
            "supports-audio-guide" -> "Indicates if the device offers audio guidance for navigation."
            "supports-audio-settings" -> "Indicates if the device allows customization of audio settings."
            "supports-rva" -> "Supports Roku Voice Assistant for voice commands."
            "developer-enabled" -> "Indicates whether developer mode is enabled on the device."
            "keyed-developer-id" -> "A unique developer ID used for applications development."
            "search-enabled" -> "Indicates if the device has search functionality enabled."
            "voice-search-enabled" -> "Indicates if voice search is available and enabled."
            "supports-private-listening" -> "Supports listening to audio through headphones connected to the remote."
            "supports-private-listening-dtv" -> "Supports private listening for digital TV."
            "supports-warm-standby" -> "Indicates if the device can remain in a low-power state ready to quickly wake."
            "headphones-connected" -> "Indicates if headphones are currently connected to the device."
            "network-type" -> "Type of network connection used by the device, such as Wi-Fi or Ethernet."
            "network-name" -> "Name of the Wi-Fi network to which the device is connected."
            "wifi-mac" -> "MAC address of the device’s Wi-Fi interface."
            "ethernet-mac" -> "MAC address of the device’s Ethernet interface."
            "wifi-driver" -> "Details about the Wi-Fi driver version installed on the device."
            "has-wifi-5G-support" -> "Indicates support for 5 GHz Wi-Fi networks."
            "model-region" -> "Geographic region for which the device is designed."
            "is-tv" -> "Indicates whether the device is a television."
            "is-stick" -> "Indicates whether the device is a streaming stick form factor."
            "screen-size" -> "Diagonal size of the device's screen in inches."
            "ui-resolution" -> "The resolution of the user interface displayed by the device."
            "ui-software-version" -> "Version number of the user interface software."
            "ui-software-build" -> "Build details of the user interface software."
            "ui-build-number" -> "Build number specific to the user interface component."
            "support-url" -> "URL for customer support related to the device."
            "grandcentral-version" -> "Version of the Grand Central software on the device."
            "av-sync-calibration-enabled" -> "Indicates if audio-video synchronization calibration is available."
            "lightning-base-build-number" -> "Base build number for the firmware that supports faster operations."
            "tuner-type" -> "Type of tuner used in the device, such as ATSC or QAM."
            "supports-ethernet" -> "Indicates if the device has an Ethernet port for network connection."
            "has-hands-free-voice-remote" -> "Indicates the presence of a hands-free voice-controlled remote."
            "supports-trc" -> "Indicates support for the Roku TV Ready Certification program."
            "supports-ecs-textedit" -> "Supports enhanced text editing in ECS."
            "supports-ecs-microphone" -> "Supports ECS microphone functionality."
            "supports-wake-on-wlan" -> "Indicates if the device can be woken up from sleep mode over WLAN."
            "has-play-on-roku" -> "Indicates if 'Play on Roku' feature is available for streaming from mobile devices."
            "supports-airplay" -> "Indicates compatibility with Apple's AirPlay for streaming."
            "mobile-has-live-tv" -> "Indicates if the device supports live TV through mobile applications."
            "has-mobile-screensaver" -> "Supports using the device as a screensaver for mobile devices."
            "panel-id" -> "Identifier for the type of display panel used in the device."
            "expert-pq-enabled" -> "Indicates if expert picture quality settings are enabled."
            "device-automation-bridge-enabled" -> "Indicates if the device supports automation bridges."
            "search-channels-enabled" -> "Indicates if channel searching is enabled on the device."
            "bt" -> "The Bluetooth MAC address of the device, used for pairing and identifying the device in Bluetooth connections."
            "udn" -> "Unique Device Name, a unique identifier for the device within the network."

            else -> null
        }
    }


}
