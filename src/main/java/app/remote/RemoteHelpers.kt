/*
 * Helpers for the remote screens: JSON-to-collection conversion, reflective suspend calls, log
 * tags, device description parsing, MAC merging, app list parsing and small view updates.
 * fetchDeviceInfo and addMacs suspend; addMacs holds the saved device's mutex while it edits the
 * MAC list. The view helpers switch to the main dispatcher before touching bindings or dialog
 * views.
 */
package app.remote

import app.details.BottomDeviceDetailsDialogView
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import detailsview.DetailsItemState
import devicedetails.SavedDeviceDetailsItem
import devicedetails.UnsavedDeviceDetailsItem
import kotlinx.coroutines.withContext
import android.view.ViewGroup
import androidx.core.view.children
import app.reconnect.ConnectionMaintainer
import dialog.ReconnectDialog
import app.network.fetch.HeaderFetcher
import ssdp.cache.SsdpPacketResponse
import kotlinx.coroutines.sync.withLock
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import app.version.AppEntry
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.pelratro.PelraTroFragment
import app.touch.feedback.TouchFeedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import android.os.Build
import android.util.Log
import androidx.collection.ArrayMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KFunction

@Throws(JSONException::class)
fun jsonArrayToList(array: JSONArray): ArrayList<Any?> {
    val list = arrayListOf<Any?>()
    // Nested arrays and objects are converted recursively, so the result holds only plain values,
    // lists and maps; JSONObject.NULL is kept as is here, unlike in jsonToMap.
    for (i in 0 until array.length()) {
        var value = array.get(i)
        when (value) {
            is JSONArray -> value = jsonArrayToList(value)
            is JSONObject -> value = jsonToMap(value)
        }
        list.add(value)
    }
    return list
}

@Throws(JSONException::class)
fun jsonToMap(jsonObject: JSONObject): ArrayMap<String, Any?> {
    val map = ArrayMap<String, Any?>()
    val keys = jsonObject.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        var value = jsonObject[key]
        when (value) {
            is JSONArray -> value = jsonArrayToList(value)
            is JSONObject -> value = jsonToMap(value)
            // JSONObject.NULL is turned into a real null so callers can test values with == null.
            JSONObject.NULL -> value = null
        }
        map[key] = value
    }
    return map
}

fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? = try {
    // Passing false for initialize loads the class without running its static initializers.
    Class.forName(fqName, false, loader)
} catch (_ : ClassNotFoundException) {
    null
}

fun containsLetters(str: String): Boolean = str.any { ch ->
    ch.code >= 128 || ch.isLetter() // Catches both ASCII and Unicode letters
}

suspend fun invokeSuspendAware(function: KFunction<*>, args: Array<Any?>): Any? {
    if (!function.isSuspend) return function.call(*args)
    val list = mutableListOf<Any?>()
    list.addAll(args)
    // The continuation is added as the last argument, as a suspend function expects when called
    // reflectively; if the call returns the suspended marker, this coroutine suspends until that
    // function resumes it.
    val result = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
        val callArgs: MutableList<Any?> = ArrayList(list).apply {
            add(cont)
        }
        function.call(*callArgs.toTypedArray())
    }
    // A non-nullable Unit return type always yields Unit, whatever the call produced
    return if (function.returnType.classifier == Unit::class && !function.returnType.isMarkedNullable) Unit
    else result
}

fun requireNonNull(obj: Any?, message: String) {
    if (obj == null) throw NullPointerException(message)
}

/**
 * Below API 26 tags are cut to 23 characters: the 9-character prefix leaves room for 14 characters
 * of str, so a 20-character str yields a 29-character tag cut to its first 23.
 */
fun makeLogTag(str: String) = if (Build.VERSION.SDK_INT < 26) {
    "TRuntime.".plus(str).let { tag -> if (tag.length > 23) tag.substring(0, 23) else tag }
} else {
    "TRuntime.".plus(str)
}

/**
 * Logs to a logcat at d level.
 */
fun logDebug(obj: Any?, tag: String, format: String) {
    var tag = tag
    tag = makeLogTag(tag)
    // The message is formatted only when debug logging is enabled for the tag, with obj as the
    // single format argument.
    if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, obj))
}

fun logError(e: Exception, tag: String, format: String) {
    val tag = makeLogTag(tag)
    // format is passed as the message text itself, not as a format pattern.
    if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, format, e)
}


suspend fun fetchDeviceInfo(url: String): SsdpPacketResponse {
    var factory: XmlPullParserFactory
    // The response is closed by use when the block returns or throws; a non-success status or a
    // null body throws IOException instead of returning partial data.
    HeaderFetcher(emptyMap(), url).fetch().use { response ->
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code}: ${response.message}")
        }
        val body = response.body?.string() ?: throw IOException("Empty response")
        factory = XmlPullParserFactory.newInstance()
        var parser = factory.newPullParser()
        parser.setInput(body.reader())
        // Any field that does not appear inside the device element stays an empty string.
        var friendlyName = ""
        var manufacturer = ""
        var modelDescription = ""
        var deviceType = ""
        var modelName = ""

        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.name == "device") {
                // Found the <device> block
                val device = "device"
                // The inner loop reads each listed child tag and ends at the first </device> end
                // tag it meets, whichever device element that closes.
                while (!(eventType == XmlPullParser.END_TAG && parser.name == device)) {
                    if (eventType == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "friendlyName" -> friendlyName = parser.nextText().trim()
                            "manufacturer" -> manufacturer = parser.nextText().trim()
                            "modelName" -> modelName = parser.nextText().trim()
                            "modelDescription" -> modelDescription = parser.nextText().trim()
                            "deviceType" -> deviceType = parser.nextText().trim()
                        }
                    }
                    eventType = parser.next()
                }
                // Stops the outer scan so only the first device element is read.
                break // Done once we parse <device>
            }
            eventType = parser.next()
        }
        val deviceInfo = SsdpPacketResponse()
        deviceInfo.deviceName = friendlyName
        deviceInfo.manufacturer = manufacturer
        deviceInfo.modelDescription = modelDescription
        deviceInfo.deviceType = deviceType
        deviceInfo.modelName = modelName
        return deviceInfo
    }
}

suspend fun addMacs(savedContactableDevice: SavedContactableDevice, newMacs: List<String>): Boolean {
    // The whole read-modify-write runs under the device's mutex, so concurrent calls cannot drop
    // each other's additions.
    return savedContactableDevice.mutex.withLock {
        // A device already removed from storage is left unchanged and reports false.
        if (savedContactableDevice.isRemovedFromStorage) {
            return false
        }
        var saveChanges = false
        val tmpMacs = savedContactableDevice._macs.toMutableList()
        for (newMac in newMacs) {
            // Entries that are not valid MACs are skipped; valid ones are normalized first, so
            // "aa-bb-cc-dd-ee-ff" and "AA:BB:CC:DD:EE:FF" count as the same address.
            val parsedNewMac = macOf(newMac)?: continue
            if (tmpMacs.contains(parsedNewMac)) {
                continue
            } else {
                tmpMacs.add(parsedNewMac)
                saveChanges = true
            }
        }
        // The list is replaced and marked for saving only when at least one new MAC was added, and
        // the return value reports that.
        if (saveChanges) {
            savedContactableDevice._macs = tmpMacs
            savedContactableDevice.needsSaving = true
        }
        return saveChanges
    }
}

/** Reads a MAC in any common form as "AA:BB:CC:DD:EE:FF"; null when it is not one. */
fun macOf(text: String): String? {
    // Separators are dropped by keeping only letters and digits, so "aa-bb.cc dd:ee:ff" becomes
    // "AABBCCDDEEFF" and then "AA:BB:CC:DD:EE:FF"; a letter outside A-F or a length other than 12
    // gives null.
    val hex = text.filter { it.isLetterOrDigit() }.uppercase()
    if (hex.length != 12 || hex.any { it !in "0123456789ABCDEF" }) return null
    return hex.chunked(2).joinToString(":")
}

fun parseAppList(baseURL: String, getApps: Boolean, document: Document): ArrayList<AppEntry>? {
    val apps = arrayListOf<AppEntry>()
    // getApps selects entries typed "appl"; otherwise entries typed "tvin" are kept.
    val filterType = if (getApps) "appl" else "tvin"
    val appNodes: NodeList = document.getElementsByTagName("app")
    if (appNodes.length != 0) {
        for (i in 0 until appNodes.length) {
            val node: Node = appNodes.item(i)
            val name: String? = node.textContent?.takeIf { it.isNotEmpty() }
            val id: String? = node.attributes?.getNamedItem("id")?.nodeValue?.takeIf { it.isNotEmpty() }
            val type: String? = node.attributes?.getNamedItem("type")?.nodeValue?.takeIf { it.isNotEmpty() }
            // An entry needs a non-empty name, id and type, and its type must match the filter;
            // its icon URL is built from baseURL and the id.
            if (name != null && id != null && type != null && type == filterType) {
                apps.add(AppEntry(name, id, "$baseURL/query/icon/$id"))
            }
        }
        if (apps.isNotEmpty()) {
            return apps
        }
    }
    // Null is returned both when there are no app elements and when none pass the filter, never an
    // empty list.
    return null
}

// Called on the maintainer (controller.findOverlayView()), so it takes it as receiver.
fun ConnectionMaintainer.findOverlayView(): ReconnectDialog? {
    val activity = provider.activity ?: return null
    val rootView = activity.window.decorView as? ViewGroup ?: return null
    // The overlay container and the dialog are found by view tags among direct children only; a
    // missing activity, container or dialog gives null.
    val overlayContainer = rootView.children.firstOrNull { it.tag == 89215 } as? ViewGroup ?: return null
    return overlayContainer.children.firstOrNull { it.tag == 5053 } as? ReconnectDialog
}

fun updateTvName(baseFragment: PelraTroFragment, tvName: String, isDummy: Boolean) {
    // The binding is read once before launching, so nothing is scheduled when it is already null.
    val baseB = baseFragment.binding ?: return
    baseFragment.lifecycleScope.launch(Dispatchers.Main) {
        // A dummy name is shown as given; otherwise the fragment's own TV name is preferred, with
        // tvName as fallback.
        if (isDummy) {
            baseB.dtvTopTitle.text = tvName
            baseB.dtvTopTitleRATV.text = tvName
            baseB.dtvTopTitleNativeTV.text = tvName
            return@launch
        }
        val shownName: String = baseFragment.getTvName() ?: tvName
        baseB.dtvTopTitle.text = shownName
        baseB.dtvTopTitleRATV.text = shownName
        baseB.dtvTopTitleNativeTV.text = shownName
    }
}

fun setViewsAlpha(baseFragment: PelraTroFragment, haveData: Boolean, vararg views: View) {
    // Views are dimmed to half opacity when there is no data and fully opaque otherwise.
    val alpha = if (!haveData) 0.5f else 1f
    for (v in views) {
        v.alpha = alpha
    }
}

fun PelraTroFragment.toggleRotation(view: View) {
    val currentRotation = view.rotation
    // Only an exact 180 goes back to 0; any other angle, such as 90 partway through an animation,
    // heads to 180.
    val newRotation = if (currentRotation == 180f) 0f else 180f
    view.animate().rotation(newRotation).setDuration(200).start()
}

fun PelraTroFragment.handleTouch(event: MotionEvent, view: View, keyCode: Int) {
    // If this lookup yields null, touches are ignored entirely.
    val handler = com.google.android.gms.internal.ads.d.a(this) ?: return
    when (event.action) {
        // Clearing the end action keeps an earlier one from firing after this shrink; the key is
        // sent only on ACTION_UP, so a cancelled touch restores the scale without sending
        // anything.
        MotionEvent.ACTION_DOWN -> view.animate().scaleX(0.6f).scaleY(0.6f).setDuration(100).withEndAction(null).start()
        MotionEvent.ACTION_CANCEL -> TouchFeedback.resetScale(view)
        MotionEvent.ACTION_UP -> {
            TouchFeedback.resetScale(view)
            lifecycleScope.launch(Dispatchers.Main) {
                handler.handleKeyUp(keyCode)
            }
        }
    }
}

suspend fun BottomDeviceDetailsDialogView.loadDetails(contactableDevice: ContactableDevice) {
    val unsavedDeviceDetailsItem = UnsavedDeviceDetailsItem.load(contactableDevice)
    // The details state is set before switching to main, so setupViews reads the freshly loaded
    // item; clearing setActionsAdapterJob first lets setup start a new adapter job.
    this.detailsItem = DetailsItemState(unsavedDeviceDetailsItem)
    withContext(Dispatchers.Main) {
        setActionsAdapterJob = null
        setupViews()
    }
}
suspend fun BottomDeviceDetailsDialogView.loadSavedDetails(savedContactableDevice: SavedContactableDevice, requestIpName: Boolean) {
    // Same order as loadDetails, but the item comes from the saved device and requestIpName is
    // passed on to the loader.
    val unsavedDeviceDetailsItem = SavedDeviceDetailsItem.load(savedContactableDevice, requestIpName)
    this.detailsItem = DetailsItemState(unsavedDeviceDetailsItem)
    withContext(Dispatchers.Main) {
        setActionsAdapterJob = null
        setupViews()
    }
}
