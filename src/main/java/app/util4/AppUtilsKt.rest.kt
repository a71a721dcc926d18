// The members of AppUtilsKt.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are.
package app.util4
import android.app.Activity
import android.app.TaskStackBuilder
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cache.CachedSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.skydoves.balloon.radius.RadiusLayout
import connecting.ConnectingItem
import connection.ConnectionManager
import defaults.DefaultCachedSettings
import devices.DeviceRecord
import grouping.GroupEntry
import grouping.GroupKey
import history.LastDeviceStore
import imaging.ImageSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import network.ConnectionType
import org.json.JSONObject
import origin.ConnectionSource
import prefs.AppPreferences
import providers.Managers
import savedDevices.SavedDevicesStore
import search.SearchDialog
import services.ServiceType
import session.SessionStore
import ssdp.SsdpResponseHandler
import storage.PreferenceFlags
import transitions.ActivityTransitions
import ui.AlphaEndAction
import ui.FontSpan
import ui.LinkSpan
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import Qa.G_2
import app.helpers.u0_2
import sb.T_2
import xa.A0_2
import xa.n0_2

suspend fun SessionStore.initSharedState(): Any? {
    // Both this and saveAppState hold the same mutex. A default is created only when nothing has
    // been stored yet, so a value saved earlier is kept.
    return mutex.withLock {
        if (App.cachedSettings == null) {
            val list = ArrayList<DefaultCachedSettings>()
            list.add(DefaultCachedSettings())
            App.cachedSettings = list.first()
        }
        App.cachedSettings
    }
}

fun Array<Annotation>.wrapAnnotations(): ArrayList<Ja.e> =
    this.mapTo(ArrayList(size)) { Ja.e(it) }

fun ua.s_2<*>.getBackingField(): Field? {
    val property: n0_2? = A0_2.c(this)
    if (property != null) {
        return (property.H as Lazy<*>).value as Field?
    }
    return null
}

fun ua.g<*>.getJavaMethod(): Method? {
    val lambdaFunctionWrapper = A0_2.a(this)
    val descriptor: Method? = lambdaFunctionWrapper?.i()?.a() as? Method
    return descriptor
}

fun DeviceRecord.isSameDevice(identifier: String, serviceType: ServiceType): Boolean {
    if (this.serviceType != serviceType) {
        return false
    }
    val thisDeviceId: String = this.identifier
    return when (serviceType) {
        // If either identifier has no uuid match, the result is false, even when the two strings
        // are identical.
        ServiceType.UPNP -> {
            // Compare only the uuid part of both identifiers
            val thisUuid: String? =
                DeviceRecord.uuidRegex.find(thisDeviceId)?.groups?.get(1)?.value
            val otherUuid: String? =
                DeviceRecord.uuidRegex.find(identifier)?.groups?.get(1)?.value

            if (thisUuid != null && otherUuid != null) {
                thisUuid == otherUuid
            } else {
                println("There was an issue with stripping the uuid!")
                false
            }
        }
        else -> {
            // Other service types must match exactly
            thisDeviceId == identifier
        }
    }
}

fun buildGridResult(
    model: v.b,
    bounds: k.j_2,
): q.a_2 =
    q.a_2(
        u.p_2.a(model, bounds, 1.0f, u.f.b, false),
        0,
    )

fun buildWeightedResult(
    model: v.a_2,
    bounds: k.j_2,
    requiresSpacing: Boolean,
): q.b =
    q.b(
        u.p_2.a(model, bounds, if (requiresSpacing) w.g.c() else 1.0f, u.f.c, false),
        9,
    )

fun buildMergedResult(
    model: v.b,
    bounds: k.j_2,
    pointCount: Int,
): q.a_2 {
    val sizing = A1.k_2().apply { a = pointCount }
    val children = u.p_2.a(model, bounds, 1.0f, sizing, false)
    for (i in children.indices) {
        var child = children[i] as x.a_2
        val hSizes = child.b as r.c_2?
        val vSizes = child.c as r.c_2?
        if (hSizes != null && vSizes != null) {
            val vt0 = hSizes.a
            val vt1 = vSizes.a
            // Arrays with identical values are left alone.
            if (!vt0.contentEquals(vt1)) {
                // Merge both position arrays into one sorted array without duplicates
                var ins = 0
                val temp = FloatArray(vt0.size + vt1.size).also {
                    vt0.copyInto(it)
                    vt1.copyInto(it, vt0.size)
                    it.sort()
                }
                // NaN never equals any float, so the first sorted value is always kept. For
                // example, [0, 0.5, 1] and [0, 0.25, 1] sort to [0, 0, 0.25, 0.5, 1, 1] and
                // compact to [0, 0.25, 0.5, 1].
                var last = Float.NaN
                for (j in temp.indices) {
                    val cur = temp[j]
                    if (cur != last) {
                        temp[ins++] = cur
                        last = temp[j]
                    }
                }
                // Only the first ins slots hold the compacted values. Both size arrays are then
                // rebuilt over this shared set of positions.
                val merged = temp.copyOfRange(0, ins)
                child = x.a_2(hSizes.a(merged), vSizes.a(merged))
            }
        }
        children[i] = child
    }
    return q.a_2(children, 1)
}

fun buildSpacedResult(
    model: v.b,
    bounds: k.j_2,
): q.a_2 =
    q.a_2(
        u.p_2.a(model, bounds, 1.0f, u.f.d_2, false),
        2,
    )

fun buildFillResult(
    model: v.b,
    bounds: k.j_2,
): q.a_2 =
    q.a_2(
        u.p_2.a(model, bounds, w.g.c(), u.f.f, true),
        3,
    )

public inline fun bb.e.stripPrefixName(prefix: String, replacePrefixByName: Boolean = true, nameAfterPrefix: String? = null): bb.e? {
    if (b) return null
    val nameString = c()

    // A name equal to the prefix has nothing left to strip.
    if (!nameString.startsWith(prefix) || nameString.length == prefix.length) return null

    val characterAfterPrefix = nameString[prefix.length]
    // A lowercase letter after the prefix means the prefix is part of a longer word, so the name
    // is rejected. With prefix "is", "island" is rejected but "isOpen" is not.
    if (characterAfterPrefix in 'a'..'z')
        return null

    if (nameAfterPrefix != null) return bb.e.e(nameAfterPrefix + nameString.removePrefix(prefix))

    if (!replacePrefixByName) return this
    var strippedName = nameString.removePrefix(prefix)
    if (strippedName.isNotEmpty() && A1.g.L(0, strippedName)) {
        strippedName = if (strippedName.length != 1 && A1.g.L(1, strippedName)) {
            // Check starts with abbreviation like `ABCFoo`
            val case = (0..strippedName.length - 1).firstOrNull { ix ->
                !A1.g.L(ix, strippedName)
            }
            // The split is made one character before the first index that fails A1.g.L, and the
            // rest is kept unchanged.
            if (case != null) A1.g.e0(strippedName.substring(0, case - 1)) + strippedName.substring(case - 1)
            else A1.g.e0(strippedName)
        } else {
            val first = strippedName[0]
            // Only ASCII A-Z is lowercased in this branch.
            if (first in 'A'..'Z') first.lowercaseChar() + strippedName.substring(1)
            else strippedName
        }
    }

    return if (bb.e.f(strippedName)) bb.e.e(strippedName)
    else null
}

suspend fun SessionStore.saveAppState(value: CachedSettings) {
    // This takes the same lock as initSharedState, so a save and a lazy default cannot interleave.
    mutex.withLock {
        App.cachedSettings = value
    }
}

fun B9.m_2.setBalloonText(string: String?) {
    try {
        (this.c.g as RadiusLayout).findViewById<TextView>(R.id.balloon_text).text = string
    } catch(e : Exception) {
        println(e.localizedMessage)
    }
}

fun T_2.createDefaultOptions(
    isForAnnotation: Boolean = false,
    isRaw: Boolean = false,
    typeParameter: G_2? = null,
): Ra.a_2 {
    val parameterSet =
        if (typeParameter != null) {
            A1.g.a0(typeParameter)
        } else {
            null
        }
    return Ra.a_2(this, isRaw, isForAnnotation, parameterSet, 34)
}

suspend fun DiscoveryActivity.showSearchDialog(): SearchDialog {
    val manager: ConnectionManager = Managers.connectionManager()
    com.bumptech.glide.c_2.v(manager, null)

    lifecycleScope.launch(Dispatchers.Main) {
        prepareSearchViews()
    }

    // Any running auto-update is stopped and the started flag is cleared before the dialog begins
    // its own two search cycles.
    autoUpdateJob?.cancel(null)
    searchStarted.set(false)
    return SearchDialog(this@showSearchDialog).apply {
        searchCycles = 2
        callback = this@showSearchDialog
        dialogDidDismissed = { this@showSearchDialog.onSearchDialogDismissed() }
    }
}

fun HashMap<GroupKey, ArrayList<GroupEntry>>.putIntoListMap(
    key: GroupKey,
    value: GroupEntry
) {
    // The list is created on first use of a key, so every key present maps to a non-empty list.
    if (!containsKey(key)) {
        put(key, ArrayList())
    }
    get(key)!!.add(value)
}

/**
 * A non-negative bad value with a negative length throws IllegalArgumentException instead of
 * returning a message.
 */
fun formatCheckMessage(bad: Int, length: Int, s: String): String {
    return when {
        bad < 0 -> s8.d.O("%s (%s) must not be negative", s, bad)
        length < 0 -> throw IllegalArgumentException("negative size: $length")
        else -> s8.d.O("%s (%s) must not be greater than size (%s)", s, bad, length)
    }
}

fun toDescriptorType(possiblyPrimitiveType: Any, boxPrimitive: Boolean): Any {
    // When boxPrimitive is false, the input is always returned unchanged.
    if (boxPrimitive) {
        val jvmType = possiblyPrimitiveType as Ua.k_2
        if (jvmType is Ua.j_2) {
            val primitiveType = jvmType.i
            if (primitiveType != null) {
                val wrapperName = primitiveType.d
                if (wrapperName == null) {
                    jb.c_2.a(15)
                    throw NullPointerException()
                }
                val internalName = jb.b.b(wrapperName).d()
                return Ua.f.d(internalName)
            }
        }
    }
    return possiblyPrimitiveType
}

fun requireArgumentAt(index: Int, s: String, value: Boolean) {
    // The message is formatted only when the check fails.
    require(value) { s8.d.O(s, index) }
}

fun requireArgumentFormatted(arg: Any?, s: String, value: Boolean) {
    require(value) { s8.d.O(s, arg) }
}

fun requireArgumentLong(flag: Boolean, s: String, l: Long) {
    require(flag) { s8.d.O(s, l).toString() }
}

fun checkElementIndex(index: Int, size: Int) {
    // The valid range is 0 to size - 1. A non-negative index with a negative size throws
    // IllegalArgumentException instead.
    if (index >= 0 && index < size) return
    val message = when {
        index >= 0 -> when {
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            else -> s8.d.O("%s (%s) must be less than size (%s)", "index", index, size)
        }
        else -> s8.d.O("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

fun checkPositionIndex(index: Int, size: Int) {
    // Unlike checkElementIndex, index == size is allowed here.
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(formatCheckMessage(index, size, "index"))
    }
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        // The message names the first bad bound. For example, start 5, end 3, size 10 gives "end
        // index (3) must not be less than start index (5)".
        val message = if (start >= 0 && start <= size) {
            if (end >= 0 && end <= size) {
                s8.d.O("end index (%s) must not be less than start index (%s)", end, start)
            } else {
                formatCheckMessage(end, size, "end index")
            }
        } else {
            formatCheckMessage(start, size, "start index")
        }
        throw IndexOutOfBoundsException(message)
    }
}

fun checkStateFormatted(arg: Any?, s: String, value: Boolean) {
    if (!value) {
        throw IllegalStateException(s8.d.O(s, arg))
    }
}

fun Array<Annotation>.findAnnotation(fqName: bb.c_2): Ja.e? {
    // The first annotation whose resolved name equals fqName wins. The result is null if none
    // matches.
    val annotation = this.firstOrNull {
        Ja.d.a(u0_2.m(u0_2.k(it))).a() == fqName
    }
    return if (annotation != null) Ja.e(annotation) else null
}

// from openConnectionScreen (AppUtilsKt.kt), the session store's selected device (the obfuscated
// helper s8.d is not in the tree under a name the build holds):
    s8.d.U(SessionStore, device)
