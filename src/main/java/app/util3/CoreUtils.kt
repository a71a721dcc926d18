/*
 * Gathers general helpers (whole-text reading, pre-sized map building, unescaping of backslash and
 * quote escapes, unsigned BigInteger bytes, type-rendering merging, DOM element lookup) together
 * with suspend routines that drive screens. loadRemoteLayout calls loadRemoteImage, which suspends
 * until the continuation handed to RemoteImageTarget is resumed, and then builds one positioned
 * View per key from the returned XML. connectToDevice restarts the maintainer's watchdog job, then
 * passes probed ports to ConnectionCoroutine on the IO dispatcher. resetDiscovery,
 * syncDetailsGroup and cancelJobs all work through the same getSingleton() instance on behalf of
 * one details sheet.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import ads2.BankRepository
import androidx.lifecycle.lifecycleScope
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionWatchdog
import app.remote.RemoteSessions
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import connection.ConnectionCoroutine
import kotlinx.coroutines.launch
import network.PortScanner
import ports.RemotePorts
import state.Delay
import app.commands.RemoteDelegateHub
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util4.fadeIn
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.ByteArrayInputStream
import java.util.regex.Pattern
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.suspendCoroutine
import remote.ui.OnTouchHelper
import remote.ui.OnlineRemoteFragment
import remote.ui.RemoteImageTarget
import remoteassets.RemoteImageSource
import org.w3c.dom.Document
import app.discovery2.DiscoveryState
import app.discovery2.setDiscoveryStyle
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import app.details.BottomDeviceDetailsDialogView
import app.discovery3.ResetCounterLambda
import app.discovery3.ServiceDiscovery as AdSignalUtils
import app.upnp.UpnpDevice
import android.content.Context
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.math.BigInteger
import java.util.Collections

object CoreUtils {

    @JvmField
    var cachedContext: Context? = null

    @JvmField
    var cachedInstantApp: Boolean? = null

    @JvmStatic
    fun readFully(reader: Reader): String {
        // Copies in 8192-char chunks until read returns -1; the reader is left open for the caller
        // to close.
        val sw = StringWriter()
        val buf = CharArray(8192)
        var len = reader.read(buf)
        while (len >= 0) {
            sw.write(buf, 0, len)
            len = reader.read(buf)
        }
        return sw.toString()
    }

    /**
     * Read the entire input stream and return it as a list of strings.
     */
    @JvmStatic
    fun readLines(input: BufferedReader): ArrayList<String> {
        val lines = ArrayList<String>()
        // useLines closes the reader once the sequence is consumed, even if an exception is
        // thrown; empty input gives an empty list.
        input.useLines { list: Sequence<String> ->
            for (string in list) {
                lines.add(string)
            }
        }
        return lines
    }

    @JvmStatic
    fun toSingletonMap(pair: Pair<Any?, Any?>): Map<Any?, Any?> {
        // The singleton map is immutable, and a null key or value is accepted.
        return Collections.singletonMap(pair.first, pair.second)
    }

    @JvmStatic
    fun Map<Any?, Any?>.optimizeReadOnlyMap(): Map<Any?, Any?> {
        // Picks a read-only shape by size: the shared empty map for 0, an immutable singleton for
        // 1, otherwise a LinkedHashMap copy that keeps insertion order, so later changes to the
        // receiver do not show through.
        when (this.size) {
            0 -> {
                return emptyMap()
            }

            1 -> {
                val entry: Map.Entry<Any?, Any?> = entries.iterator().next()
                return Collections.singletonMap(entry.key, entry.value)

            }

            else -> {
                return copyToLinkedHashMap(this)
            }
        }
    }

    @JvmStatic
    fun copyToLinkedHashMap(map: Map<Any?, Any?>): LinkedHashMap<Any?, Any?> {
        return java.util.LinkedHashMap(map)
    }

    @JvmStatic
    fun hashMapCapacity(expectedSize: Int): Int {
        // Negative sizes are returned unchanged, so a HashMap constructor given one throws
        // IllegalArgumentException.
        if (expectedSize < 0) return expectedSize
        return when {
            // For small sizes size+1 is enough, e.g. 2 gives 3.
            expectedSize < 3 -> expectedSize + 1
            // Otherwise size/0.75+1 keeps the map under the default 0.75 load factor without a
            // resize; 12 gives 12/0.75+1 = 17. From 1073741824 upward the result is capped at
            // Int.MAX_VALUE.
            expectedSize < 1073741824 -> ((expectedSize / 0.75f) + 1.0f).toInt()
            else -> Int.MAX_VALUE
        }
    }

    @JvmStatic
    fun listToMap(pairs: List<Pair<Any?, Any?>>): Map<Any?, Any?> {
        // Same size dispatch as optimizeReadOnlyMap; with several pairs the result is a mutable
        // LinkedHashMap returned as Map.
        when (pairs.size) {
            0 -> {
                return emptyMap()
            }

            1 -> {
                val pair = pairs.get(0)
                return toSingletonMap(pair)
            }

            else -> {
                val capacity: Int = hashMapCapacity(pairs.size)
                val destination: LinkedHashMap<Any?, Any?> = java.util.LinkedHashMap(capacity)
                putPairsInto(pairs, destination)
                return destination
            }
        }
    }

    @JvmStatic
    fun putPairs(map: HashMap<Any?, Any?>, pairs: Array<out Pair<Any?, Any?>>) {
        // put overwrites, so with a repeated key the last pair's value wins, while the key keeps
        // the position of its first insertion in a LinkedHashMap.
        for (element: Pair<Any?, Any?> in pairs)
            map.put(element.first, element.second)
    }

    @JvmStatic
    fun putPairsInto(pairs: List<Pair<Any?, Any?>>, map: MutableMap<Any?, Any?>) {
        for (element: Pair<Any?, Any?> in pairs)
            map.put(element.first, element.second)
    }

    @JvmStatic
    fun hashMapOf(vararg pairs: Pair<Any?, Any?>): HashMap<Any?, Any?> {
        // Capacity comes from hashMapCapacity, so the given pairs fit without rehashing.
        val capacity: Int = hashMapCapacity(pairs.size)
        val destination: HashMap<Any?, Any?> = HashMap(capacity)
        putPairs(destination, pairs)
        return destination
    }

    @JvmStatic
    fun linkedMapOf(vararg pairs: Pair<Any?, Any?>): Map<Any?, Any?> {
        // With no pairs the shared emptyMap is returned rather than a new LinkedHashMap.
        if (pairs.size > 0) {
            val capacity: Int = hashMapCapacity(pairs.size)
            val destination: LinkedHashMap<Any?, Any?> = java.util.LinkedHashMap(capacity)
            putPairs(destination, pairs)
            return destination
        }
        return emptyMap()
    }

    @JvmStatic
    fun linkedHashMapOf(vararg pairs: Pair<Any?, Any?>): LinkedHashMap<Any?, Any?> {
        // Always a new mutable map, even for zero pairs, where the capacity is 0.
        val capacity: Int = hashMapCapacity(pairs.size)
        val destination: LinkedHashMap<Any?, Any?> = java.util.LinkedHashMap(capacity)
        putPairs(destination, pairs)
        return destination
    }

    @JvmStatic
    fun resolveOrdinalCode(type: Int): Int {
        // Maps type 0 to 1, 1 to 2 and 2 to 3 by testing code-1 against type; any other value,
        // negative or above 2, falls back to 1.
        for (code: Int in intArrayOf(1, 2, 3)) {
            if (code - 1 == type) {
                return code
            }
        }
        return 1
    }

    @JvmStatic
    fun unescapeDnValue(value: String): String {
        // Empty input comes back unchanged, since trimming an empty string yields an empty string.
        if (value.isEmpty()) {
            return value.trim()
        }
        // With no backslash or double quote there is nothing to unescape, so only surrounding
        // whitespace is trimmed.
        if (value.indexOf('\\') < 0 && value.indexOf('"') < 0) {
            return value.trim()
        }

        // lastEscaped marks a pending unquoted backslash, quoted toggles on each unescaped quote,
        // enquote turns true at the first non-space char, start records the output length at the
        // last backslash, and hexChar holds the first of two hex digits, with 0 meaning none.
        val chars: CharArray = value.toCharArray()
        val hex = StringBuffer(value.length)
        var lastEscaped = false
        var quoted = false
        var enquote = false
        var start = 0
        var startIndex = 0
        var hexChar = 0.toChar()

        // skip initial spaces if not quoted except if there is an explicit
        // preceding '\', in which case, we leave them in.
        if (chars[0] == '\\' && chars.size > 1 && chars[1] == '#') {
            // A leading backslash-hash pair is copied verbatim and scanning starts after it, so
            // the escape is kept rather than decoded.
            hex.append("\\#");
            startIndex = 2;
        }

        for (index in startIndex until chars.size) {
            val currentValue = chars[index]

            if (currentValue != ' ') {
                enquote = true
            }

            // An unescaped quote only toggles quoted and is dropped, so "a b" in quotes yields a
            // b; an escaped quote is appended as a literal.
            if (currentValue == '"') {
                if (!lastEscaped) {
                    quoted = !quoted
                } else {
                    hex.append(currentValue)
                }
                lastEscaped = false
            } else {
                // A backslash starts an escape only outside quotes and is itself dropped; inside
                // quotes it is copied like any other char.
                if ((currentValue == '\\') && !lastEscaped && !quoted) {
                    start = hex.length;
                    lastEscaped = true;
                } else {
                    // enquote is already true for any non-space char, so this only drops spaces
                    // that come before the first non-space one.
                    if (currentValue == ' ' && !lastEscaped && !enquote) {
                        continue; // Skip the current iteration to avoid appending space
                    }
                    // Two hex digits after a backslash become one char: backslash 4 1 gives (4 shl
                    // 4)+1 = 65, 'A'. After the first digit lastEscaped stays true, so the second
                    // digit is read as hex too.
                    if (lastEscaped && ((currentValue in '0'..'9') || (currentValue in 'a'..'f') || (currentValue in 'A'..'F'))) {
                        if (hexChar != 0.toChar()) {
                            val hexDigit1: Int = hexDigitValue(hexChar)
                            val hexDigit2: Int = hexDigitValue(currentValue)

                            hex.append(((hexDigit1 shl 4) + hexDigit2).toChar())
                            lastEscaped = false
                            hexChar = 0.toChar()
                        } else {
                            hexChar = currentValue
                        }
                    } else {
                        // Any other char after a backslash is kept literally; for example a
                        // backslash followed by a comma yields a comma.
                        hex.append(currentValue)
                        lastEscaped = false
                    }
                }
            }
        }

        // Trailing spaces are trimmed unless the last one sits at start, the position saved at the
        // last backslash; "a" plus backslash plus space becomes "a " with its escaped space kept.
        if (hex.isNotEmpty()) {
            while (hex[hex.length - 1] == ' ' && start != hex.length - 1) {
                hex.setLength(hex.length - 1);
            }
        }


        return hex.toString()
    }

    @JvmStatic
    fun hexDigitValue(x: Char): Int {
        // '0'-'9' give 0-9, 'a'-'f' and 'A'-'F' give 10-15; x must already be a hex digit, since
        // the last branch does not check its range.
        if ((x >= '0') && (x <= '9')) {
            return (x - '0')
        } else if ((x >= 'a') && (x <= 'f')) {
            return (x - 'a' + 10)
        } else {
            return (x - 'A' + 10)
        }
    }

    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun <T> startCoroutine(
        block: suspend (AbstractCoroutine<T>) -> T,
        receiver: AbstractCoroutine<T>,
        completion: AbstractCoroutine<T>
    ) {
        // Creates the coroutine with receiver as block's argument and completion as its
        // continuation, wraps it with the dispatcher from completion's context, then resumes it
        // with Unit; resumeCancellableWith does not run the body if the job is already cancelled.
        try {
            block.createCoroutineUnintercepted(receiver, completion).intercepted()
                .resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            // A failure while creating or starting is reported to completion first and then
            // rethrown to the caller.
            completion.resumeWith(Result.failure(e))
            throw e
        }
    }

    @JvmStatic
    fun toUnsignedByteArray(n: BigInteger): ByteArray {
        if (n.signum() < 0) {
            throw IllegalArgumentException("Cannot convert negative values to an unsigned " +
                    "magnitude byte array: " + n)
        }

        // toByteArray gives two's complement, which can include an extra sign byte.
        val bytes = n.toByteArray()

        // When the bit length is a multiple of 8, the top bit would read as a sign bit, so a
        // leading 0 byte is present and is dropped: 255 gives [0x00, 0xFF] and returns [0xFF],
        // while 127 stays [0x7F]. Zero stays [0] because of the size check.
        if (n.bitLength() % Byte.SIZE_BITS == 0 && bytes[0].toInt() == 0 && bytes.size > 1) {
            val bytesL = bytes.size - 1
            val result = ByteArray(bytesL)
            System.arraycopy(bytes, 1, result, 0, bytesL)
            return result
        }
        return bytes
    }

    @JvmStatic
    fun mergeFlexibleRendering(
        lowerRendered: String,
        lowerPrefix: String,
        upperRendered: String,
        upperPrefix: String,
        foldedPrefix: String
    ): String? {

        // Both renderings must start with their prefixes; what follows each prefix is compared.
        // For example, List<String> and MutableList<String> with folded prefix (Mutable)List give
        // (Mutable)List<String>.
        if (lowerRendered.startsWith(lowerPrefix) &&
            upperRendered.startsWith(upperPrefix)
        ) {
            val leftArguments = lowerRendered.substring(lowerPrefix.length)
            val rightArguments = upperRendered.substring(upperPrefix.length)
            val result = foldedPrefix + leftArguments

            if (leftArguments == rightArguments) {
                return result
            }

            // When the arguments differ only by nullability, the merged text gets a trailing '!';
            // any other difference returns null.
            if (isNullableOf(leftArguments, rightArguments)) {
                return "$result!"
            }
        }
        return null
    }

    @JvmStatic
    fun isNullableOf(lower: String, upper: String): Boolean {
        // Accepts three shapes: upper with every '?' removed equals lower, upper is lower plus one
        // trailing '?', or upper is lower in parentheses followed by '?'. For example, <String>
        // against <String?> passes the first test.
        return (lower == upper.replace("?", "")) ||

                (upper.endsWith("?") && (lower + "?" == upper)) ||
                ("($lower)?" == upper)
    }

    @JvmStatic
    fun elementsByTagName(doc: Document, tagName: String): ArrayList<Element> {
        val list = ArrayList<Element>()
        // Matches come from every depth in document order, and the NodeList is copied into a plain
        // list.
        val taggedItems: NodeList = doc.getElementsByTagName(tagName)
        val count = taggedItems.length
        for (i: Int in 0 until count) {
            list.add(taggedItems.item(i) as Element)
        }
        return list
    }

    @JvmStatic
    fun getChildElements(e: Element, childTagName: String): ArrayList<Element> {
        val list = ArrayList<Element>()
        // Descendants at any depth are included, not only direct children; the nodeName check
        // drops nodes whose name differs, so a "*" wildcard yields nothing.
        val taggedItems: NodeList = e.getElementsByTagName(childTagName)
        val count = taggedItems.length
        for (i: Int in 0 until count) {
            if (taggedItems.item(i).nodeName == childTagName) {
                list.add(taggedItems.item(i) as Element)
            }
        }
        return list
    }

    @JvmStatic
    fun getCollapsedText(element: Element): String {
        val textContent = element.textContent
        // Each newline followed by one or more spaces becomes a single space, so "a\n    b" gives
        // "a b"; a newline with no spaces after it, or followed by tabs, stays.
        return Pattern.compile("(\n +)").matcher(textContent).replaceAll(" ")
    }


    @JvmStatic
    suspend fun launchDiscovery(activity: DiscoveryActivity, state: DiscoveryState) {
        // setDiscoveryStyle runs on the main dispatcher whatever the caller's context, and the
        // caller suspends until it returns.
        withContext(Dispatchers.Main) { activity.setDiscoveryStyle(state.windowStyle) }
    }

    @JvmStatic
    suspend fun loadRemoteLayout(fragment: OnlineRemoteFragment) {
        // Returns silently when the binding is gone or the image step gives null.
        val binding = fragment.binding ?: return
        // The result must be a Pair of a Number scale and the XML bytes; any other shape throws
        // ClassCastException.
        val result = loadRemoteImage(fragment, binding.remoteImage) as Pair<*, *>? ?: return
        val scale = (result.first as Number).toDouble()
        val configXml = result.second as ByteArray
        val keysLayout: RelativeLayout = binding.keysLayout

        // A parse failure leaves the document null; normalize merges adjacent text nodes before
        // reading.
        val document: Document? = try {
            val parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(ByteArrayInputStream(configXml))
            parsed.documentElement.normalize()
            parsed
        } catch (e: Exception) {
            null
        }
        // Old key views are cleared before the document is checked, so a failed parse leaves an
        // empty layout.
        keysLayout.removeAllViews()
        // Only the first keys element is used.
        val keys = elementsByTagName(document ?: return, "keys").firstOrNull() ?: return
        for (element in getChildElements(keys, "key")) {
            try {
                val name = element.getAttribute("name")
                val x = element.getAttribute("x").toDouble() * scale
                val y = element.getAttribute("y").toDouble() * scale
                val width = element.getAttribute("width").toDouble() * scale
                val height = element.getAttribute("height").toDouble() * scale
                val view = View(keysLayout.context)
                // The key name is kept as the view tag.
                view.tag = name
                val params = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
                params.leftMargin = x.toInt()
                params.topMargin = y.toInt()
                view.layoutParams = params
                keysLayout.addView(view)
            } catch (e: Exception) {
                println(e)
            }
        }

        val touchLayout: RelativeLayout = binding.keysLayout
        touchLayout.setOnTouchListener(OnTouchHelper(fragment, touchLayout))
        // The layout is passed on, and content faded in, only when this call returns non-null.
        val adManager = com.google.android.gms.internal.ads.d.a(fragment)
        if (adManager != null) {
            adManager.remoteActivityDidLoaded(touchLayout)
            // The binding is read again because it may have been cleared during the earlier
            // suspension.
            val currentBinding = fragment.binding
            if (currentBinding != null) {
                val content: View = currentBinding.contentLayout
                if (content.alpha != 1.0f) {
                    fadeIn(content)
                }
            }
        }
    }

    @JvmStatic
    suspend fun loadRemoteImage(fragment: OnlineRemoteFragment, imageView: ImageView): Any? {
        // Without image bytes this returns null, and loadRemoteLayout then stops.
        val bytes: ByteArray = RemoteImageSource.loadBytes() ?: return null
        // Suspends until RemoteImageTarget resumes the continuation; with the disk cache off, the
        // bytes are decoded afresh on every call.
        return suspendCoroutine { continuation ->
            Glide.with(imageView.context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(bytes)
                .into(RemoteImageTarget(imageView, fragment, continuation))
        }
    }

    /**
     * The reconnect of the container's TV: the saved TV's ports are probed and its adapter connects
     * again (ConnectionCoroutine), under the 100 s watchdog; with no saved TV or no adapter the
     * dialog shows failed.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun connectToDevice(maintainer: ConnectionMaintainer) {
        // With no activity nothing happens, not even the state change below.
        val activity = maintainer.provider.activity ?: return
        // Marks the connection as down before the reconnect attempt starts.
        maintainer.connectedFlow.setValue(false)

        val device = BankRepository.loadSavedDevice<SavedContactableDevice>(Delay)
        val controller = RemoteSessions.getCurrentHub() as RemoteDelegateHub?

        if (device == null || controller == null) {
            // A saved device and a current hub are both required; if either is missing, handling
            // goes to handleNoDevice.
            RemoteSessions.handleNoDevice(maintainer)
            return
        }

        // keep a single watchdog job per maintainer
        maintainer.connectionJob?.cancel()
        // Because the job runs in lifecycleScope, it is cancelled when the activity's lifecycle is
        // destroyed.
        maintainer.connectionJob = activity.lifecycleScope.launch {
            ConnectionWatchdog(maintainer, this)
        }

        val ip = device._ip
        val validPorts = RemotePorts.defaultPorts
        val lastPort = device._lastConnectedPort
        // Ports are probed before connecting, and the last connected port is passed along with the
        // defaults.
        val openPorts = PortScanner.findOpenPorts(ip, validPorts, lastPort)

        val scope = activity.lifecycleScope
        // ConnectionCoroutine is built on the IO dispatcher, and this call suspends until it
        // returns.
        withContext(Dispatchers.IO) {
            ConnectionCoroutine(
                controller,
                activity,
                scope,
                device,
                openPorts
            )
        }
    }

    // The details sheet's discovery: while it shows, the engine reports to the sheet's watcher, and
    // a device found at the sheet's address adds its description's group.
    @JvmStatic
    suspend fun resetDiscovery(adapter: BottomDeviceDetailsDialogView, facilityParameter: Boolean) {
        // The listener is set before either branch, so events from a fresh start and from a reset
        // both reach the sheet's watcher.
        AdSignalUtils.getSingleton().listener = adapter.watcher
        if (!AdSignalUtils.getSingleton().isDiscovering()) {
            println("Not discovering! Starting!")
            // Discovery is not running, so it starts with the sheet's searchCycles and nothing
            // else is done.
            AdSignalUtils.getSingleton().start(adapter.searchCycles, false, facilityParameter)
            return
        }
        println("Currently discovering. Resetting...")
        // Discovery is already running, so the reset runs on IO, and mode is updated only after it
        // returns.
        withContext(Dispatchers.IO) { ResetCounterLambda(AdSignalUtils.getSingleton()).invoke() }
        AdSignalUtils.getSingleton().mode = adapter.searchCycles
    }

    @JvmStatic
    suspend fun syncDetailsGroup(adapter: BottomDeviceDetailsDialogView, it: UpnpDevice) {
        // Nothing is synced unless the sheet has a current item whose ip is non-null and equal to
        // the device's ip.
        val detailsItem = adapter.detailsItem

        if (detailsItem == null) {
            return
        }
        val currentDetailsItem = detailsItem.currentValue()
        if (currentDetailsItem == null) {
            return
        }

        val currentDetailsItemIp: String? = currentDetailsItem.ip
        if (currentDetailsItemIp == null || currentDetailsItemIp != it.ip) {
            return
        }
        // ok, the up-item is the same as the details item. Let's sync it, then.
        val comorbiditiesDataItems = it.getDescription() ?: return
        adapter.groupsManager.processItem(comorbiditiesDataItems)
    }

    @JvmStatic
    suspend fun cancelJobs(comorbidityStepFragment: BottomDeviceDetailsDialogView) {
        // Discovery is shut down first; jobs that are null are skipped, and groupsManager is
        // released last.
        AdSignalUtils.getSingleton().shutdown(false)

        comorbidityStepFragment.setActionsAdapterJob?.cancel()
        comorbidityStepFragment.injectSmartAdapterGroupJob?.cancel()
        comorbidityStepFragment.groupsManager.release()
    }
}
