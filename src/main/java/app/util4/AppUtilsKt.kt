/*
 * Gathers top-level Android helpers used across the app: host clean-up and TCP reachability
 * checks, a parcel writer that frames each field with an id-and-size header, view fade animations,
 * SSDP response filtering, start-up navigation between the remote-selection, discovery and
 * connection screens, and string mappers for app tiles and link text. The parcel helpers share one
 * layout. writeHeader packs a field id together with a fixed size. beginParcelSection and
 * endParcelSection bracket variable-length data, must be called as a pair, and the parcel position
 * must sit at the data end before the closing call. isHostReachable relies on normalizeHost and
 * resolveHost, which add a local interface name as the zone of an unscoped link-local IPv6
 * address. openConnectionScreen reads preferences, the active network and saved devices to choose
 * which activity stack to launch.
 */
@file:JvmName("AppUtilsKt")

package app.util4

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.app.TaskStackBuilder
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.text.ClickableColorSpan
import app.text.TypefaceSpan2
import app.connect.DiscoveredDevice as ConnectionSource
import app.prefs.PreferenceFlags
import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import common.AppContext
import connecting.ConnectingItem
import network.NetworkType as ConnectionType
import savedDevices.SavedDevicesStore
import android.view.View
import ssdp.SsdpClient
import java.io.Serializable
import java.net.DatagramPacket
import java.nio.ByteBuffer
import java.util.Locale
import imaging.ImageSource
import org.json.JSONObject
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import transitions.ActivityTransitions
import ui.AlphaEndAction
import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.util.Collections

/**
 * True only for a non-null uri with the content scheme and the MediaStore authority; a file uri or
 * another provider's content uri gives false.
 */
fun Uri?.isMediaStoreUri(): Boolean =
    this != null &&
            ContentResolver.SCHEME_CONTENT == this.scheme &&
            MediaStore.AUTHORITY == this.authority

private const val maxTitleLength = 25

/**
 * Keeps at most the first 25 characters, so a 30-character title comes back as its first 25 and a
 * shorter one is unchanged.
 */
fun String.truncateTitle(): String =
    if (length > maxTitleLength) substring(0, maxTitleLength) else this

/**
 * Returns null when normalizeHost yields null or the lookup throws; for a host name rather than an
 * address literal, getByName performs a DNS lookup, so this blocks the calling thread.
 */
fun String?.resolveHost(): InetAddress? {
    val normalized = normalizeHost() ?: return null
    return try {
        InetAddress.getByName(normalized)
    } catch (_: Exception) {
        null
    }
}

/**
 * Trims whitespace, drops one leading "[" and one trailing "]" and decodes "%25" to "%", so
 * "[fe80::1%25wlan0]" becomes "fe80::1%wlan0"; a blank result gives null.
 */
fun String?.normalizeHost(): String? {
    if (this == null) return null
    val padEnd = this.trim()
    val trimmed = if (padEnd.startsWith("[")) padEnd.removePrefix("[") else padEnd
    val stripBrackets = if (trimmed.endsWith("]")) trimmed.removeSuffix("]") else trimmed

    val host = stripBrackets.replace("%25", "%")
    if (host.isEmpty()) return null

    // A link-local IPv6 address needs a zone; try the likely interfaces first
    if (host.contains(":") && host.startsWith("fe80", ignoreCase = true) && "%" !in host) {

        // Candidate order is wlan0, then the first up interface with a site-local IPv4 address,
        // then eth0, then every other up non-loopback interface. Interfaces whose isUp or
        // isLoopback check throws are dropped, and if enumeration fails entirely the list falls
        // back to wlan0 and eth0.
        val interfaces: ArrayList<String> = try {
            val upInterfaces = ArrayList(
                Collections.list(NetworkInterface.getNetworkInterfaces())
                    .filter { runCatching { it.isUp && !it.isLoopback }.getOrDefault(false) }
            )
            ArrayList<String>().apply {
                addNamedInterface(this, upInterfaces, "wlan0")
                addSiteLocalInterface(this, upInterfaces)
                addNamedInterface(this, upInterfaces, "eth0")
                upInterfaces.forEach { iface ->
                    iface.name?.takeIf { it !in this }?.let(::add)
                }
            }
        } catch (_: Exception) {
            arrayListOf("wlan0", "eth0")
        }

        // Each candidate is tried as host%name and the first one getByName accepts is returned, so
        // "fe80::1" with wlan0 accepted becomes "fe80::1%wlan0"; if none is accepted, the bare
        // address falls through.
        for (iface in interfaces) {
            val withZone = "$host%$iface"
            try {
                InetAddress.getByName(withZone)
                return withZone
            } catch (_: Exception) {
            }
        }
    }

    // Addresses that already carry a zone, IPv4 addresses and host names come back with only the
    // bracket and escape clean-up applied.
    return host
}

/**
 * Appends the name of the first interface holding a non-loopback, site-local IPv4 address (one
 * without ':'). The search stops at that interface even when its name is null or already listed,
 * and an interface whose addresses cannot be read counts as having none.
 */
fun addSiteLocalInterface(names: ArrayList<String>, interfaces: ArrayList<NetworkInterface>) {
    for (iface in interfaces) {
        val hasSiteLocalIpv4 = try {
            Collections.list(iface.inetAddresses).any { address ->
                val hostAddress = address.hostAddress
                hostAddress != null && !address.isLoopbackAddress && !hostAddress.contains(":") &&
                        address.isSiteLocalAddress
            }
        } catch (_: Exception) {
            false
        }
        if (!hasSiteLocalIpv4) continue
        val name = iface.name
        if (name != null && !names.contains(name)) {
            names.add(name)
        }
        break
    }
}

/**
 * Appends interfaceName once if some interface in the list has exactly that name; a name already
 * present in names is not added again.
 */
fun addNamedInterface(names: ArrayList<String>, interfaces: ArrayList<NetworkInterface>, interfaceName: String) {
    for (iface in interfaces) {
        if (interfaceName != iface.name) continue
        val name = iface.name
        if (name != null && !names.contains(name)) {
            names.add(name)
        }
        break
    }
}

/**
 * Fixed-size fields carry their byte size inside the header, so a Boolean becomes a header with
 * size 4 followed by 1 or 0; null writes nothing and the field is simply absent.
 */
fun Parcel.writeNullableBoolean(whichField: Int, field: Boolean?) {
    if (field == null) return
    writeHeader(whichField, 4)
    writeInt(if (field) 1 else 0)
}

/**
 * A null bundle writes nothing, or only a size-0 header when writeNullHeader is set; a non-null
 * one goes inside a section whose length is patched afterwards, the same pattern the array, string
 * and parcelable writers below follow.
 */
fun Parcel.writeNullableBundle(whichField: Int, field: Bundle?, writeNullHeader: Boolean) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    writeBundle(field)
    endParcelSection(sizePos, this)
}

fun Parcel.writeNullableByteArray(whichField: Int, field: ByteArray?, writeNullHeader: Boolean) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    writeByteArray(field)
    endParcelSection(sizePos, this)
}

/**
 * Writes a header with size 8 and then the double; null leaves the field out.
 */
fun Parcel.writeNullableDouble(whichField: Int, field: Double?) {
    if (field == null) return
    writeHeader(whichField, 8)
    writeDouble(field)
}

/**
 * A binder is always framed as a section, and null writes nothing, with no option for an empty
 * header.
 */
fun Parcel.writeNullableBinder(whichField: Int, field: IBinder?) {
    if (field == null) return
    val sizePos = beginParcelSection(whichField, this)
    writeStrongBinder(field)
    endParcelSection(sizePos, this)
}

fun Parcel.writeNullableIntArray(whichField: Int, field: IntArray?, writeNullHeader: Boolean) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    writeIntArray(field)
    endParcelSection(sizePos, this)
}

/**
 * The section body is the element count followed by each int, so a list of 3 writes 16 bytes of
 * data.
 */
fun Parcel.writeNullableIntegerList(field: List<Int>?, whichField: Int) {
    if (field == null) return
    val sizePos = beginParcelSection(whichField, this)
    val size = field.size
    writeInt(size)
    for (i in 0 until size) {
        writeInt(field[i])
    }
    endParcelSection(sizePos, this)
}

/**
 * Writes a header with size 4 and then the int; null leaves the field out.
 */
fun Parcel.writeNullableInteger(whichField: Int, field: Int?) {
    if (field == null) return
    writeHeader(whichField, 4)
    writeInt(field)
}

fun Parcel.writeNullableLongArray(whichField: Int, field: LongArray?, writeNullHeader: Boolean) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    writeLongArray(field)
    endParcelSection(sizePos, this)
}

/**
 * Writes a header with size 8 and then the long; null leaves the field out.
 */
fun Parcel.writeNullableLong(whichField: Int, field: Long?) {
    if (field == null) return
    writeHeader(whichField, 8)
    writeLong(field)
}

fun Parcel.writeNullableParcelable(
    whichField: Int,
    field: Parcelable?,
    flags: Int,
    writeNullHeader: Boolean,
) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    // The parcelable writes itself with the caller's flags, and the section records however many
    // bytes it produced.
    field.writeToParcel(this, flags)
    endParcelSection(sizePos, this)
}

fun Parcel.writeNullableString(whichField: Int, field: String?, writeNullHeader: Boolean) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    writeString(field)
    endParcelSection(sizePos, this)
}

fun Parcel.writeNullableStringArray(whichField: Int, field: Array<String>?, writeNullHeader: Boolean) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    writeStringArray(field)
    endParcelSection(sizePos, this)
}

/**
 * writeStringList stores the count and then each string, null entries included, inside one
 * section.
 */
fun Parcel.writeNullableStringList(field: List<String?>?, whichField: Int) {
    if (field == null) return
    val sizePos = beginParcelSection(whichField, this)
    writeStringList(field)
    endParcelSection(sizePos, this)
}

/**
 * Throws IllegalArgumentException with message s when value is false.
 */
fun requireArgumentMessage(s: String, value: Boolean) {
    require(value) { s }
}

/**
 * The section holds the array length, then for each element either 0 for null or a length word
 * followed by the element's bytes.
 */
fun Parcel.writeParcelableArray(
    whichField: Int,
    field: Array<Parcelable?>?,
    flags: Int,
) {
    if (field == null) return
    val sizePos = beginParcelSection(whichField, this)
    val length = field.size
    writeInt(length)
    for (i in 0 until length) {
        val item = field[i]
        if (item == null) {
            writeInt(0)
        } else {
            // The int 1 is a placeholder: after the element writes itself, the code seeks back,
            // overwrites that word with the element's byte length and returns to the end. An
            // element that wrote 24 bytes leaves 24 there.
            val sizePosition = dataPosition()
            writeInt(1)
            val dataStart = dataPosition()
            item.writeToParcel(this, flags)
            val dataEnd = dataPosition()
            setDataPosition(sizePosition)
            writeInt(dataEnd - dataStart)
            setDataPosition(dataEnd)
        }
    }
    endParcelSection(sizePos, this)
}

/**
 * Throws IllegalArgumentException without a message when flag is false.
 */
fun requireArgumentFlag(flag: Boolean) {
    require(flag)
}

/**
 * Uses the same per-element framing as writeParcelableArray, but elements always get flags 0, and
 * a null list can leave a size-0 header.
 */
fun Parcel.writeParcelableList(
    whichField: Int,
    field: List<Parcelable?>?,
    writeNullHeader: Boolean,
) {
    if (field == null) {
        if (writeNullHeader) {
            writeHeader(whichField, 0)
        }
        return
    }
    val sizePos = beginParcelSection(whichField, this)
    val size = field.size
    writeInt(size)
    for (i in 0 until size) {
        val item = field[i]
        if (item == null) {
            writeInt(0)
        } else {
            val sizePosition = dataPosition()
            writeInt(1)
            val dataStart = dataPosition()
            item.writeToParcel(this, 0)
            val dataEnd = dataPosition()
            setDataPosition(sizePosition)
            writeInt(dataEnd - dataStart)
            setDataPosition(dataEnd)
        }
    }
    endParcelSection(sizePos, this)
}

// Writes a field header with a placeholder size and returns the position right after it
fun beginParcelSection(whichField: Int, parcel: Parcel): Int {
    // Unlike writeHeader, where the high 16 bits hold the size, here they are all ones and the
    // real size goes in the next int; field 5 writes 0xFFFF0005 followed by a zero placeholder.
    parcel.writeInt(whichField or 0xFFFF0000.toInt())
    parcel.writeInt(0)
    return parcel.dataPosition()
}

// Fills in the size placeholder written by beginParcelSection
fun endParcelSection(sizePos: Int, parcel: Parcel) {
    // With the header at 0, the placeholder at 4 and sizePos 8, data ending at 28 makes the code
    // seek to 4, write 20 and return to 28, so later writes append after the section.
    val currentPos = parcel.dataPosition()
    parcel.setDataPosition(sizePos - 4)
    parcel.writeInt(currentPos - sizePos)
    parcel.setDataPosition(currentPos)
}

/**
 * Returns true only if a TCP connect succeeds within 7000 ms; a failed resolution, an empty host
 * (the thrown IllegalArgumentException) or any connect error gives false, and the socket is closed
 * on every path.
 */
fun isHostReachable(port: Int, host: String?): Boolean {
    val socket = Socket()
    return try {
        val address = host.resolveHost()
        // When resolveHost fails, InetSocketAddress gets the normalized name and attempts its own
        // lookup; if that also fails the address stays unresolved and connect throws.
        val target = when {
            address != null -> InetSocketAddress(address, port)
            else -> InetSocketAddress(
                host.normalizeHost() ?: throw IllegalArgumentException("Host is empty"),
                port,
            )
        }
        socket.connect(target, 7000)
        true
    } catch (e: Exception) {
        false
    } finally {
        try { socket.close() } catch (_: Exception) {}
    }
}

/**
 * Packs the field id into the low 16 bits and the byte size into the high 16, so field 3 with size
 * 8 becomes 0x00080003.
 */
fun Parcel.writeHeader(whichField: Int, tag: Int) {
    writeInt(whichField or (tag shl 16))
}

/**
 * Throws NullPointerException when value is null; a null message becomes the text "null" through
 * toString.
 */
fun checkNotNullMessage(value: Any?, s: String?) {
    if (value == null) {
        throw NullPointerException(s.toString())
    }
}

/**
 * Throws IllegalStateException without a message when flag is false.
 */
fun checkStateFlag(flag: Boolean) {
    if (!flag) {
        throw IllegalStateException()
    }
}

/**
 * Throws IllegalStateException when flag is false, with s as the message or "null" when s is null.
 */
fun checkStateMessage(flag: Boolean, s: String?) {
    if (!flag) {
        throw IllegalStateException(s.toString())
    }
}


/**
 * Fades from the current alpha to 0 and leaves the view GONE at the end.
 */
fun fadeOut(
    view: View,
    duration: Long = 500L,
    action: Runnable? = null,
) {
    animateAlpha(
        view = view,
        fromAlpha = view.alpha,
        toAlpha = 0f,
        startGone = true,
        duration = duration,
        action = action,
    )
}

/**
 * Fades from 0 to 1, optionally after animationDelay, and leaves the view VISIBLE.
 */
fun fadeIn(
    view: View,
    duration: Long = 350L,
    animationDelay: Long = 0L,
    action: Runnable? = null,
) {
    animateAlpha(
        view = view,
        fromAlpha = 0f,
        toAlpha = 1f,
        startGone = false,
        duration = duration,
        animationDelay = animationDelay,
        action = action,
    )
}

fun animateAlpha(
    view: View,
    fromAlpha: Float,
    toAlpha: Float,
    startGone: Boolean,
    duration: Long,
    animationDelay: Long = 0,
    action: Runnable? = null,
) {
    // A fade-out counts as done when the view is already transparent or not visible; a fade-in
    // only when it is fully opaque and visible. In either case the final alpha and visibility are
    // set at once and action runs synchronously, with no animation.
    val isAlreadyInState = startGone && (view.alpha == toAlpha || view.visibility != View.VISIBLE)
    val isAlreadyInState2 = !startGone && view.alpha == toAlpha && view.visibility == View.VISIBLE
    if (isAlreadyInState || isAlreadyInState2) {
        view.alpha = toAlpha
        view.visibility = when {
            startGone -> View.GONE
            else -> View.VISIBLE
        }
        action?.run()
        return
    }
    // The start alpha and VISIBLE are set before animating, so a hidden view fades in from 0 and a
    // fade-out starts from the current alpha.
    view.alpha = fromAlpha
    view.visibility = View.VISIBLE
    // AlphaEndAction gets the view, the target alpha, the startGone flag and the callback, and is
    // run when the animation ends.
    view
        .animate()
        .alpha(toAlpha)
        .setStartDelay(animationDelay)
        .setDuration(duration)
        .setInterpolator(null)
        .withEndAction (
            AlphaEndAction(view, toAlpha, startGone, action),
        )
        .start()
}

/**
 * Returns the decoded body paired with the sender's IP. It returns null for a missing or empty
 * address, an ignored address, an undecodable payload, an SSDP request, or a server that is absent
 * or unsupported.
 */
suspend fun SsdpClient.parseSsdpResponse(packet: DatagramPacket): Serializable? {
    val address = packet.address ?: return null
    val peerIp: String = address.hostAddress ?: return null
    if (peerIp.isEmpty()) return null
    if ((ignoredAddresses as List<*>).contains(peerIp)) return null

    // The receive buffer can be longer than the datagram, so only packet.length bytes are decoded.
    val bytes = packet.data.copyOf(packet.length)
    // Use the first charset that decodes the payload
    val body: String = listOf(Charsets.UTF_8, Charsets.UTF_16, Charsets.UTF_16BE).asSequence()
        .mapNotNull { charset ->
            runCatching { charset.newDecoder().decode(ByteBuffer.wrap(bytes)).toString() }.getOrNull()
        }
        .firstOrNull() ?: return null

    // Only the first line is checked; M-SEARCH and NOTIFY begin requests and announcements rather
    // than search responses, so they are dropped.
    val firstLine: String = body.substringBefore('\n').trimStart()

    if (firstLine.startsWith("M-SEARCH", ignoreCase = true) ||
        firstLine.startsWith("NOTIFY",   ignoreCase = true)
    ) return null

    // Group 1 of serverRegex is taken as the server string and lowercased with Locale.US before
    // isSupportedServer decides.
    val server = (serverRegex as Regex).find(body)?.groups?.get(1)?.value
        ?: return null
    val filtered = isSupportedServer(server.lowercase(Locale.US))

    if (!filtered) return null
    return Pair(body, peerIp)
}

/**
 * Returns null instead of throwing when the key is missing or getString fails for any other
 * reason.
 */
fun JSONObject.getStringOrNull(key: String): String? {
    return try {
        this.getString(key)
    } catch (e: Exception) {
        null
    }
}

/**
 * Opens ZenveZaActivity and finishes the given activity.
 */
fun navigateToZenveZa(rootActivity: Activity) {
    // Leaves a breadcrumb in Crashlytics logs so crash reports show this navigation.
    FirebaseCrashlytics.getInstance().log("RAN: Navigating to zenveza")
    val zenveZa = Intent(rootActivity, ZenveZaActivity::class.java)
    rootActivity.startActivity(zenveZa)
    // On API 34 and later the fade goes through ActivityTransitions; below that,
    // overridePendingTransition is called right after startActivity, which is when it takes
    // effect. finish then drops the caller from the back stack.
    if (Build.VERSION.SDK_INT >= 34) {
        ActivityTransitions.applyFade(rootActivity)
    } else {
        @Suppress("DEPRECATION")
        rootActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
    rootActivity.finish()
}

suspend fun AppCompatActivity.openConnectionScreen() {
    // Auto connect turned off skips every network and device check and opens discovery on top of
    // remote selection.
    val autoConnect = PreferenceFlags.isEnabled(AppContext.prefs(), "auto_connect_on")
    if (!autoConnect) {
        val zenveZa = Intent(this, ZenveZaActivity::class.java)
        PreferenceFlags.isEnabled(AppContext.prefs(), "connected_at_least_once")
        // The back stack becomes ZenveZaActivity under DiscoveryActivity, so leaving
        // discovery returns to remote selection.
        val taskStackBuilder = TaskStackBuilder.create(this)
        val discovery = Intent(this, DiscoveryActivity::class.java)
        taskStackBuilder.addParentStack(ZenveZaActivity::class.java)
        taskStackBuilder.addNextIntent(zenveZa)
        taskStackBuilder.addNextIntent(discovery)
        taskStackBuilder.startActivities()
        return
    }

    // hasTransport(0) and hasTransport(1) test TRANSPORT_CELLULAR and TRANSPORT_WIFI. Cellular is
    // tested first, so a network reporting both counts as cellular, and a missing network or
    // missing capabilities count as disconnected.
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetwork
    val connectMode = if (activeNetwork != null) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        when {
            networkCapabilities == null -> ConnectionType.DISCONNECTED
            networkCapabilities.hasTransport(0) -> ConnectionType.CELLULAR
            networkCapabilities.hasTransport(1) -> ConnectionType.WIFI
            else -> ConnectionType.DISCONNECTED
        }
    } else {
        ConnectionType.DISCONNECTED
    }

    // Any result other than Wi-Fi builds the same two-screen stack as the auto-connect-off branch.
    if (connectMode != ConnectionType.WIFI) {
        val zenveZa = Intent(this, ZenveZaActivity::class.java)
        PreferenceFlags.isEnabled(AppContext.prefs(), "connected_at_least_once")
        val taskStackBuilder = TaskStackBuilder.create(this)
        val discovery = Intent(this, DiscoveryActivity::class.java)
        taskStackBuilder.addParentStack(ZenveZaActivity::class.java)
        taskStackBuilder.addNextIntent(zenveZa)
        taskStackBuilder.addNextIntent(discovery)
        taskStackBuilder.startActivities()
        return
    }
    // It is indeed Wi-Fi we're connected to
    val lastDeviceId = LastUsedRemoteStore.getLastUsedDeviceId()
    // With no last-used id, or an id no longer found in SavedDevicesStore, remote selection opens
    // alone through navigateToZenveZa, which also finishes this activity.
    if (lastDeviceId == null) {
        navigateToZenveZa(this)
        return
    }

    val device = SavedDevicesStore.getDeviceById(lastDeviceId)
    if (device == null) {
        navigateToZenveZa(this)
        return
    }

    val zenveZa = Intent(this, ZenveZaActivity::class.java)
    val discovery = Intent(this, DiscoveryActivity::class.java)
    val connection = Intent(this, ConnectionActivity::class.java)
    // The session store's selected device: see AppUtilsKt.rest.kt.
    val connectingItem = ConnectingItem.create(device, ConnectionSource.SAVED_DEVICE)
    // The device travels to ConnectionActivity in the "connecting_item" extra, with SAVED_DEVICE
    // as its source.
    connection.putExtra("connecting_item", connectingItem)

    // The stack is ZenveZaActivity, DiscoveryActivity, then ConnectionActivity on top, so
    // back from the connection screen walks through discovery.
    val taskStackBuilder = TaskStackBuilder.create(this)
    taskStackBuilder.addParentStack(ZenveZaActivity::class.java)
    taskStackBuilder.addNextIntent(zenveZa)
    taskStackBuilder.addNextIntent(discovery)
    taskStackBuilder.addNextIntent(connection)

    // Breadcrumb for the auto-connect path, logged just before the three-screen stack starts.
    FirebaseCrashlytics.getInstance().log("RAN: Navigating to connection")
    taskStackBuilder.startActivities()
}

fun ImageSource.extractUrl(): Any? {
    val contentValue = this.data ?: return null
    if (contentValue !is String) return contentValue
    val uri = contentValue
    if (uri.startsWith("http://", true) ||
        uri.startsWith("https://", true) ||
        uri.startsWith("content://", true) ||
        uri.startsWith("file://", true) ||
        uri.startsWith("android.resource://", true)
    ) {
        return contentValue
    }
    return null
}

/**
 * Holds the app keys that setCellTag recognises; every one of them maps to the APPS code "3".
 */
private object CellLabel {
    val app_youtube_music = "app_youtubemusic"
    const val APPS = "3"

    val app_youtube = "app_youtube"
    val app_netflix = "app_netflix"
    val app_primevideo = "app_primevideo"
    val app_hulu = "app_hulu"
    val app_disney = "app_disney+"
    val app_disneyplus = "app_disneyplus"
    val app_facebookwatch = "app_facebookwatch"
    val app_movies = "app_movies"
    val app_appletv = "app_appletv"
    val app_mediaplayer = "app_mediaplayer"
    val app_spotify = "app_spotify"
    val app_plex = "app_plex"
    val app_twitch = "app_twitch"
}

/**
 * The tag is the index, an underscore, then a code: "-1" for a null type, "3" for any CellLabel
 * key, empty otherwise. Index 2 with "app_netflix" gives "2_3", with null "2_-1", and with
 * "app_hbomax" "2_".
 */
fun View.setCellTag(index: Int, typeCurrent: String?) {
    var type = "${index}_"
    type = type+ when(typeCurrent){
        null -> "-1"
        CellLabel.app_youtube_music ->  CellLabel.APPS
        CellLabel.app_youtube ->  CellLabel.APPS
        CellLabel.app_netflix ->  CellLabel.APPS
        CellLabel.app_primevideo ->  CellLabel.APPS
        CellLabel.app_hulu ->  CellLabel.APPS
        CellLabel.app_disney ->  CellLabel.APPS
        CellLabel.app_disneyplus ->  CellLabel.APPS
        CellLabel.app_facebookwatch ->  CellLabel.APPS
        CellLabel.app_movies->  CellLabel.APPS
        CellLabel.app_mediaplayer ->  CellLabel.APPS
        CellLabel.app_spotify ->  CellLabel.APPS
        CellLabel.app_plex ->  CellLabel.APPS
        CellLabel.app_twitch ->  CellLabel.APPS
        CellLabel.app_appletv  ->  CellLabel.APPS
        else -> ""
    }
    this.tag = type
}

fun String.toAppCategoryKey(): String {
    // Removes hyphens, spaces and underscores and lowercases, then maps aliases. A slug containing
    // record, timer, livetv, spotify or privacy collapses to the first of those found in that
    // order, and the result gets an "app_" prefix. "Amazon Prime Video" becomes
    // "amazonprimevideo", then "app_primevideo", and "Live TV Guide" becomes "app_livetv". "+" is
    // kept, so "Disney+" meets the alias "disney+" and ends as "app_disneyplus".
    val slug = this.replace("-", "").replace(" ", "").replace("_", "").lowercase(Locale.ROOT)
        .let {
            when (it) {
                "amazon" -> "primevideo"
                "hbonow" -> "hbomax"
                "amazonprime" -> "primevideo"
                "tclbrowser" -> "browser"
                "internetbrowser" -> "browser"
                "tv+" -> "tvplus"
                "tf1+" -> "tf1"
                "amazonprimevideo" -> "primevideo"
                "prime" -> "primevideo"
                "paramount+" -> "paramountplus"
                "internet" -> "browser"
                "movistarplus+" -> "movistarplus"
                "disney+" -> "disneyplus"
                "sonyselect" -> "sony"
                else -> it
            }
        }.let { cleanedString ->
            listOf("record", "timer", "livetv", "spotify", "privacy").firstOrNull { item ->
                cleanedString.contains(item)
            } ?: cleanedString
        }
    return "app_$slug"
}

/**
 * Turns the first occurrence of each link's text (the pair's first) into a tappable span in the
 * link colour and typeface; a tap runs the pair's second, an OnClickListener.
 */
fun TextView.applyLinkSpans(
    linkColor: Int,
    underline: Boolean,
    typeface: Typeface,
    vararg links: Pair<String, *>,
) {
    val textView = this
    val spannable = SpannableString(textView.text)
    links.forEach { link ->
        val span = ClickableColorSpan(linkColor, underline, link)
        // Each link is searched for in the original text, and only its first occurrence is styled;
        // text that is not found is skipped. The clickable span and the typeface span cover the
        // same range.
        val startIndex = textView.text.toString().indexOf(link.first)
        if (startIndex != -1) {
            spannable.setSpan(span, startIndex, startIndex + link.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(TypefaceSpan2(typeface), startIndex, startIndex + link.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    // LinkMovementMethod lets taps reach the clickable spans, and setting the text as SPANNABLE
    // keeps the spans attached.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.setText(spannable, TextView.BufferType.SPANNABLE)
}
