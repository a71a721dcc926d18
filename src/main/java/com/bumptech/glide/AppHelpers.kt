/*
 * Gathers standalone helpers for the app: a recursive JSON writer and its string escaper,
 * conversion of enrolled-factor records into phone or TOTP factors, approximation of Kotlin types
 * by a lower and an upper bound, mutex-guarded reads and writes of a ConnectionStore, and the
 * Wi-Fi and discovery sequence that sets a ConnectionActivity's connection state. The functions
 * keep no state of their own; shared data lives in the store, activity, writer or drawable passed
 * in. writeJsonString sends each String and char through escapeJson and calls itself again for
 * object arrays and unknown values. approximateBounds calls itself on bounds and arguments, then
 * hands its argument lists to replaceTypeArguments to rebuild the types.
 */
package com.bumptech.glide

import actions.KeyAction
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import appcontext.AppContext
import dorviza.ApproximationBounds
import dorviza.TypeParameterProjections
import binary.BinaryClass
import builtins.BuiltInTypeChecks
import checker.TypeCheckers
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzahq
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import connection.ConnectionType
import container.OnlineContainerView
import app.base.BaseActivity
import core.BuiltInsLookup
import ads2.KeyActionCoroutine
import finder.ClassFinder
import inference.CapturedTypeConstructor
import json.JsonArrayWriter
import json.JsonConvertible
import json.JsonObjectWriter
import json.JsonStreamWritable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import metadata.JvmMetadataVersion
import mfa.EnrolledFactor
import mfa.PhoneEnrolledFactor
import mfa.TotpEnrolledFactor
import names.ClassIdentifier
import reflection.CallableSignature
import resolve.DescriptorBuiltIns
import scan.IpScanner
import service.DeviceService
import states.ConnectingState
import app.connect.ConnectionFailed
import states.SearchingState
import states.WakeUpState
import store.ConnectionStore
import store.StoreMode
import text.StringHelpers
import topbarstate.TopBarState
import types.KotlinTypeFactory
import types.KotlinTypeInfo
import types.ProjectionRules
import types.TypeProjectionEntry
import types.TypeUtils
import types.TypeVariance
import app.upnp.UpnpDevice
import versions.StoredVersion
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter

/**
 * Dispatches on the runtime type in order, and the first match wins. Double and Float are tested
 * before Number so that infinite or NaN values become null, which JSON cannot otherwise represent.
 * JsonStreamWritable is tested before JsonConvertible, so a value implementing both streams
 * itself. A value that matches no branch is turned into its toString and written again as a
 * quoted, escaped string.
 */
@Throws(IOException::class)
fun writeJsonString(value: Any?, writer: StringWriter) {
    when (value) {
        null -> writer.write("null")
        is String -> {
            // The escaped body sits between two literal quote characters, written as char codes.
            writer.write('"'.code)
            writer.write(escapeJson(value))
            writer.write('"'.code)
        }
        is Double -> {
            // For example, 1.5 is written as 1.5, while Double.POSITIVE_INFINITY or NaN is written
            // as null.
            if (!value.isInfinite() && !value.isNaN()) {
                writer.write(value.toString())
            } else {
                writer.write("null")
            }
        }
        is Float -> {
            if (!value.isInfinite() && !value.isNaN()) {
                writer.write(value.toString())
            } else {
                writer.write("null")
            }
        }
        is Number -> writer.write(value.toString())
        is Boolean -> writer.write(value.toString())
        is JsonStreamWritable -> value.writeJson(writer)
        is JsonConvertible -> writer.write(value.toJson())
        is Map<*, *> -> JsonObjectWriter.write(value, writer)
        is Collection<*> -> JsonArrayWriter.write(value, writer)
        is ByteArray -> {
            // Empty arrays return early so the first-element write below never indexes an empty
            // array; byteArrayOf(1, -2) becomes [1,-2]. The other primitive array branches follow
            // the same pattern.
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is ShortArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is IntArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is LongArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is FloatArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is DoubleArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is BooleanArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            writer.write(value[0].toString())
            for (i in 1 until value.size) {
                writer.write(",")
                writer.write(value[i].toString())
            }
            writer.write("]")
        }
        is CharArray -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            // Each char becomes its own escaped one-character JSON string, so charArrayOf('a',
            // '"') becomes ["a","\""].
            writer.write("[\"")
            writer.write(escapeJson(value[0].toString()))
            for (i in 1 until value.size) {
                writer.write("\",\"")
                writer.write(escapeJson(value[i].toString()))
            }
            writer.write("\"]")
        }
        is Array<*> -> {
            if (value.isEmpty()) {
                writer.write("[]")
                return
            }
            writer.write("[")
            // Elements of object arrays go back through writeJsonString, so nested arrays, maps
            // and nulls take the same branches as top-level values.
            writeJsonString(value[0], writer)
            for (i in 1 until value.size) {
                writer.write(",")
                writeJsonString(value[i], writer)
            }
            writer.write("]")
        }
        else -> writeJsonString(value.toString(), writer)
    }
}

/**
 * Picks the factor type by which field is filled. A non-empty zze() yields a PhoneEnrolledFactor;
 * otherwise a non-null zzb() yields a TotpEnrolledFactor. A null receiver, or a record with
 * neither field, returns null. The phone check comes first, so a record with both fields becomes a
 * phone factor. The two constructors take uid, display name and enrollment time in different
 * orders.
 */
fun zzahq?.toCredential(): EnrolledFactor? {
    if (this != null) {
        if (!TextUtils.isEmpty(zze())) {
            val uid = zzd()
            val displayName = zzc()
            val enrollmentTime = zza()
            val phoneNumber = zze()
            Preconditions.checkNotEmpty(phoneNumber)
            return PhoneEnrolledFactor(enrollmentTime, uid, displayName, phoneNumber)
        }
        if (zzb() != null) {
            val uid = zzd()
            val displayName = zzc()
            val enrollmentTime = zza()
            val totpInfo = zzb()
            Preconditions.checkNotNull(totpInfo, "totpInfo cannot be null.")
            return TotpEnrolledFactor(uid, displayName, enrollmentTime, totpInfo)
        }
    }
    return null
}

/**
 * Always returns a new mutable list, which is empty for a null or empty input. Null entries, and
 * entries that convert to null, are dropped, so the result can be shorter than the input.
 */
fun List<zzahq?>?.toCredentials(): ArrayList<EnrolledFactor> {
    if (this != null && !this.isEmpty()) {
        val credentials = ArrayList<EnrolledFactor>()

        forEach { zzahq ->
            zzahq.toCredential()?.let {
                credentials.add(it)
            }
        }

        return credentials
    }
    return ArrayList()
}

/**
 * The snapshot is taken through the state handler before isFrozen is set, and the caller receives
 * that snapshot.
 */
fun BaseActivity.readAndResetTopBar(): TopBarState {
    val topBar = getViewBinding().topBar
    val topBarState: TopBarState = topBar.stateHandler.snapshot(topBar, topBar.config)
    topBar.stateHandler.isFrozen = true
    return topBarState
}

/**
 * The rename happens only after addService reports success. When getSuggestedName yields null the
 * device keeps its name, but the call still returns true.
 */
suspend fun addServiceAndRename(upnpDevice: UpnpDevice, service: DeviceService, device: ContactableDevice): Boolean {

    val didCompleteSucc = device.addService(service)

    if (!didCompleteSucc) {
        return false
    } else {
        Helpers.getSuggestedName(upnpDevice, device)?.let {
            device.setNewName(it)
        }
        return true
    }

}

/**
 * Computes a lower and an upper type approximation. A flexible type is split into its bounds; each
 * bound is approximated recursively and the flexible type is rebuilt. A captured type maps to its
 * projected type on one side and to Nothing or Any? on the other. A type whose argument count
 * matches its constructor's parameters is approximated argument by argument. Anything else is its
 * own lower and upper bound.
 */
fun approximateBounds(type: KotlinTypeInfo): ApproximationBounds<KotlinTypeInfo> {
    if (KotlinTypeFactory.isFlexible(type)) {
        val lowerBounds = approximateBounds(KotlinTypeFactory.lowerBound(type))
        val upperBounds = approximateBounds(KotlinTypeFactory.upperBound(type))
        // The lower result joins the lower bound of the lower part's lower approximation with the
        // upper bound of the upper part's lower approximation. The upper result does the same with
        // the two upper approximations.
        val lower = KotlinTypeFactory.withEnhancement(
            KotlinTypeFactory.flexibleType(
                KotlinTypeFactory.lowerBound(lowerBounds.lower),
                KotlinTypeFactory.upperBound(upperBounds.lower)
            ), type
        )
        val upper = KotlinTypeFactory.withEnhancement(
            KotlinTypeFactory.flexibleType(
                KotlinTypeFactory.lowerBound(lowerBounds.upper),
                KotlinTypeFactory.upperBound(upperBounds.upper)
            ), type
        )
        return ApproximationBounds<KotlinTypeInfo>(lower, upper)
    }
    val constructor = type.constructor
    // A captured in String gives String as lower and Any? as upper. A captured out String gives
    // Nothing as lower and String as upper; Nothing becomes nullable when the captured type is
    // marked nullable.
    if (type.constructor is CapturedTypeConstructor) {
        val projection = (constructor as CapturedTypeConstructor).projection
        val projectedType = TypeUtils.withNullability(projection.type, type.isMarkedNullable)
        return when (projection.projectionKind) {
            TypeVariance.IN_VARIANCE ->
                ApproximationBounds<KotlinTypeInfo>(projectedType, BuiltInsLookup.forType(type).nullableAnyType)
            TypeVariance.OUT_VARIANCE ->
                ApproximationBounds<KotlinTypeInfo>(
                    TypeUtils.withNullability(BuiltInsLookup.forType(type).nothingType, type.isMarkedNullable),
                    projectedType
                )
            else -> throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
        }
    }
    // The argument count must equal the constructor's parameter count, and each pair is matched by
    // position through zip.
    if (type.arguments.isNotEmpty() && type.arguments.size == constructor.parameters.size) {
        val lowerArguments = ArrayList<TypeParameterProjections>()
        val upperArguments = ArrayList<TypeParameterProjections>()
        val arguments = type.arguments
        val parameters = constructor.parameters
        for ((projection, parameter) in arguments.zip(parameters)) {
            val variance = parameter.variance
            // A star projection is treated as out, so its argument spans Nothing to the projected
            // type and is copied unchanged into both lists.
            val kind = if (projection.isStarProjection) {
                TypeVariance.OUT_VARIANCE
            } else {
                ProjectionRules.effectiveVariance(variance, projection.projectionKind)
            }
            val argument = when (kind) {
                TypeVariance.INVARIANT ->
                    TypeParameterProjections(parameter, projection.type, projection.type)
                TypeVariance.IN_VARIANCE ->
                    TypeParameterProjections(parameter, projection.type, DescriptorBuiltIns.builtInsOf(parameter).nullableAnyType)
                TypeVariance.OUT_VARIANCE ->
                    TypeParameterProjections(parameter, DescriptorBuiltIns.builtInsOf(parameter).nothingType, projection.type)
            }
            if (projection.isStarProjection) {
                lowerArguments.add(argument)
                upperArguments.add(argument)
                continue
            }
            // The bounds are crossed: the lower type takes the narrowest range (upper of the in
            // side, lower of the out side), and the upper type takes the widest. Example: an
            // invariant parameter given a captured out String gives lower-list sides String and
            // Nothing, so String is not a subtype of Nothing and the lower bound becomes Nothing.
            // The upper list gets sides Nothing and String, which replaceTypeArguments turns into
            // out String.
            val inBounds = approximateBounds(argument.inProjection)
            val outBounds = approximateBounds(argument.outProjection)
            val typeParameter = argument.typeParameter
            lowerArguments.add(TypeParameterProjections(typeParameter, inBounds.upper, outBounds.lower))
            upperArguments.add(TypeParameterProjections(typeParameter, inBounds.lower, outBounds.upper))
        }
        // A lower bound whose arguments cannot agree collapses to the bottom type
        val hasUnequalBounds = lowerArguments.any {
            !TypeCheckers.DEFAULT.isSubtypeOf(it.inProjection, it.outProjection)
        }
        val lower = if (hasUnequalBounds) {
            BuiltInsLookup.forType(type).nothingType
        } else {
            replaceTypeArguments(type, lowerArguments)
        }
        val upper = replaceTypeArguments(type, upperArguments)
        return ApproximationBounds<KotlinTypeInfo>(lower, upper)
    }
    // Types without arguments, or with an argument count that differs from the constructor's
    // parameters, come back unchanged as both bounds.
    return ApproximationBounds(type, type)
}

/**
 * Switches to the main dispatcher, runs a KeyActionCoroutine built from the action and activity,
 * and returns its result to the calling coroutine.
 */
suspend fun runOnDispatcher(activity: BaseActivity, action: KeyAction): Any? {
    return withContext(Dispatchers.Main, KeyActionCoroutine(null, action, activity))
}

/**
 * Zero passes. For example, value -1 with name "size" throws IllegalArgumentException with the
 * message "size (-1) must be >= 0".
 */
fun checkNonNegative(value: Long, name: String) {
    if (value < 0L) {
        throw IllegalArgumentException("$name ($value) must be >= 0")
    }
}

/**
 * Returns null for null input and otherwise escapes each character in turn. The seven named
 * characters use their short escapes. The remaining characters in U+0000–U+001F and U+007F–U+009F,
 * and every character in U+2000–U+20FF, are written as a backslash-u escape with four upper-case
 * hex digits.
 */
fun escapeJson(s: String?): String? {
    if (s == null) {
        return null
    }
    val builder = StringBuilder()
    for (ch in s) {
        when (ch) {
            '\u000C' -> builder.append("\\f")
            '\r' -> builder.append("\\r")
            '"' -> builder.append("\\\"")
            '\\' -> builder.append("\\\\")
            '\b' -> builder.append("\\b")
            '\t' -> builder.append("\\t")
            '\n' -> builder.append("\\n")
            else -> {
                if (ch in '\u0000'..'\u001F' || ch in '\u007F'..'\u009F' || ch in '\u2000'..'\u20FF') {
                    // toHexString drops leading zeros, so the loop pads to four digits: U+0001
                    // gives "1", which is written as 0001 after the prefix, while U+2028 gives
                    // "2028" and needs no padding.
                    val hex = Integer.toHexString(ch.code)
                    builder.append("\\u")
                    for (i in 0 until 4 - hex.length) {
                        builder.append('0')
                    }
                    builder.append(hex.uppercase())
                } else {
                    builder.append(ch)
                }
            }
        }
    }
    return builder.toString()
}

/**
 * Unwraps the found class to its class file, and passes null through when findClass finds nothing.
 */
fun ClassFinder.findBinaryClass(classId: ClassIdentifier, jvmMetadataVersion: JvmMetadataVersion): BinaryClass? {
    val result = findClass(classId, jvmMetadataVersion)
    if (result != null) {
        return result.classFile
    }
    return null
}

fun CallableSignature.getArity(): Int {
    return parameterTypes.size
}

/**
 * Only direct children are searched at each level: first the decor view's children for the
 * overlay, then the overlay's children for the container. A decor view that is not a ViewGroup, a
 * missing overlay, or a container of another type yields null.
 */
fun SmartPelreLixActivity.findContainerView(): OnlineContainerView? {
    val decorView = window.decorView as? ViewGroup ?: return null
    // The overlay layer is tagged 89215, the container inside it 9575
    val overlay = decorView.children.firstOrNull { it.tag == 89215 } as? ViewGroup ?: return null
    return overlay.children.firstOrNull { it.tag == 9575 } as? OnlineContainerView
}

/**
 * Maps a status code to its constant name. Codes with no entry, such as 1, 9, 11 or 12, fall
 * through to StringHelpers.concat with the code and a prefix.
 */
fun statusCodeString(code: Int): String {
    return when (code) {
        -1 -> "SUCCESS_CACHE"
        0 -> "SUCCESS"
        2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
        3 -> "SERVICE_DISABLED"
        4 -> "SIGN_IN_REQUIRED"
        5 -> "INVALID_ACCOUNT"
        6 -> "RESOLUTION_REQUIRED"
        7 -> "NETWORK_ERROR"
        8 -> "INTERNAL_ERROR"
        10 -> "DEVELOPER_ERROR"
        13 -> "ERROR"
        14 -> "INTERRUPTED"
        15 -> "TIMEOUT"
        16 -> "CANCELED"
        17 -> "API_NOT_CONNECTED"
        18 -> "DEAD_CLIENT"
        19 -> "REMOTE_EXCEPTION"
        20 -> "CONNECTION_SUSPENDED_DURING_CALL"
        21 -> "RECONNECTION_TIMED_OUT_DURING_UPDATE"
        22 -> "RECONNECTION_TIMED_OUT"
        else -> StringHelpers.concat(code, "unknown status code: ")
    }
}

/**
 * Codes 1 to 6 and 16 are not listed, so like any other unknown value they produce the generic
 * "Error." message.
 */
fun irErrorMessage(code: Int): String {
    return when (code) {
        0 -> "Success."
        17 -> "Cannot delete this device."
        18 -> "IR port is disabled by MDM policy."
        7 -> "Out of Memory in IRBlaster."
        8 -> "Maximum devices allowed has reached."
        9 -> "SDK services are not ready during the initialization process."
        10 -> "Invalid Authentication Key."
        11 -> "Error occurred while opening database."
        12 -> "IR learning is failed."
        13 -> "IR learning is timed out."
        14 -> "IR learning is aborted."
        15 -> "Maximum learned functions allowed has reached."
        else -> "Error."
    }
}

/**
 * The connection list is scanned while the store's mutex is held. The result is true if at least
 * one connection has the Bluetooth type, and false for an empty list.
 */
suspend fun hasBluetoothConnection(store: ConnectionStore): Boolean {
    return store.mutex.withLock {
        store.connections.any { it.type == ConnectionType.BLUETOOTH }
    }
}

/**
 * Maps each mode to the matching lazy factory. lazy(initializer) with no mode is the synchronized
 * form, so the SYNCHRONIZED branch matches the other two.
 */
fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> lazy(initializer)
        LazyThreadSafetyMode.PUBLICATION -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        LazyThreadSafetyMode.NONE -> lazy(LazyThreadSafetyMode.NONE, initializer)
    }
}

fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> {
    return lazy(initializer)
}

/**
 * Matching is exact and case-sensitive: "REPEAT_ALL" gives 1, while "repeat_all", any unknown
 * name, or a null name gives null.
 */
fun repeatModeFromName(name: String?): Int? {
    if (name == null) {
        return null
    }
    return when (name) {
        "REPEAT_OFF" -> 0
        "REPEAT_ALL" -> 1
        "REPEAT_SINGLE" -> 2
        "REPEAT_ALL_AND_SHUFFLE" -> 3
        else -> null
    }
}

/**
 * Resets the activity's preparation fields, checks for Wi-Fi, looks for a known device or scans
 * for an IP, and then tries discovery. Depending on the result it sets a failed, wake-up or
 * connecting state, or returns without setting one.
 */
suspend fun prepareToConnect(activity: ConnectionActivity) {
    println("In prepare to connect")
    activity.isPreparing = true
    activity.attempt = 0
    activity.isAborted = false
    println("Checking if WiFi is connected...")
    val connectivityManager =
        AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // A missing active network or missing capabilities counts as no Wi-Fi, so the failure state is
    // set instead of throwing.
    val isWiFi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    println("done. Is on? $isWiFi")
    if (!isWiFi) {
        activity.setConnectionState(
            ConnectionFailed(Exception(activity.getString(R.string.please_connect_to_wi_fi)), false)
        )
        return
    }
    println("WiFi is on")
    val foundKnownDevice = activity.deviceFinder?.findKnownDevice() ?: false
    if (!foundKnownDevice) {
        println("Scanning for IP...")
        IpScanner.scanForIp(activity)
    }
    // Discovery runs only while the state is still SearchingState. If the state is anything else
    // by this point, the function returns without changing it.
    if (activity.connectionState != SearchingState) {
        return
    }
    // A null deviceFinder counts as not discovered, which leads to WakeUpState.
    val discovered = activity.deviceFinder?.discover() ?: false
    if (!discovered) {
        println("Device not discovered! Waking up!")
        activity.setConnectionState(WakeUpState)
        return
    }
    println("Device Discovered. Connecting!")
    activity.setConnectionState(ConnectingState)
}

/**
 * Reads a big-endian int count followed by that many ints. For example, count 3 followed by 1, 4,
 * 2 yields StoredVersion(1, 4, 2). A count of 0 or less reads nothing further and passes no
 * numbers. A stream that ends early throws EOFException, which is an IOException.
 */
@Throws(IOException::class)
fun readVersion(stream: InputStream): StoredVersion {
    val dataStream = DataInputStream(stream)
    val numbers = (1..dataStream.readInt()).map { dataStream.readInt() }
    return StoredVersion(*numbers.toIntArray())
}

/**
 * Removes every element of items from pendingItems while the mutex is held; elements that are not
 * present are ignored.
 */
suspend fun removeItems(store: ConnectionStore, items: Set<*>) {
    store.mutex.withLock {
        store.pendingItems.removeAll(items)
    }
}

/**
 * Turns each in/out pair back into one projection. Equal sides, or unequal sides under a parameter
 * declared in, give a plain TypeProjectionEntry of the in type. Otherwise, a Nothing in side or a
 * non-Any? out side gives an out projection of the out type, and an Any? out side gives an in
 * projection of the in type. In both cases the kind drops to INVARIANT when it repeats the
 * parameter's declared variance.
 */
fun replaceTypeArguments(type: KotlinTypeInfo, arguments: ArrayList<TypeParameterProjections>): KotlinTypeInfo {
    type.arguments.size
    arguments.size
    val projections = arguments.map { argument ->
        val checker = TypeCheckers.DEFAULT
        val inType = argument.inProjection
        val outType = argument.outProjection
        checker.equalTypes(inType, outType)
        if (inType != outType) {
            val typeParameter = argument.typeParameter
            if (typeParameter.variance != TypeVariance.IN_VARIANCE) {
                // For example, a parameter declared out with sides Nothing and String gives String
                // with kind INVARIANT, since out is already declared. An invariant parameter with
                // sides Int and Any? gives in Int.
                if (BuiltInTypeChecks.isNothing(inType) && typeParameter.variance != TypeVariance.IN_VARIANCE) {
                    return@map TypeProjectionEntry(
                        outType,
                        if (TypeVariance.OUT_VARIANCE == typeParameter.variance) TypeVariance.INVARIANT else TypeVariance.OUT_VARIANCE
                    )
                }
                return@map if (BuiltInTypeChecks.isNullableAny(outType) && outType.isMarkedNullable) {
                    TypeProjectionEntry(
                        inType,
                        if (TypeVariance.IN_VARIANCE == typeParameter.variance) TypeVariance.INVARIANT else TypeVariance.IN_VARIANCE
                    )
                } else {
                    TypeProjectionEntry(
                        outType,
                        if (TypeVariance.OUT_VARIANCE == typeParameter.variance) TypeVariance.INVARIANT else TypeVariance.OUT_VARIANCE
                    )
                }
            }
        }
        TypeProjectionEntry(inType)
    }
    return KotlinTypeFactory.replaceArguments(type, projections)
}

/**
 * Draws the drawable into a new ARGB_8888 bitmap of exactly width by height and wraps it in a
 * BitmapDrawable. If either size is null, the original drawable is returned. setBounds changes the
 * bounds of the drawable passed in, and they stay changed after the call. Bitmap.createBitmap
 * throws IllegalArgumentException for a width or height of zero or less.
 */
fun resizeDrawable(drawable: Drawable, context: Context, width: Int?, height: Int?): Drawable {
    var result = drawable
    if (width != null && height != null) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        result.setBounds(0, 0, width, height)
        result.draw(canvas)
        result = BitmapDrawable(context.resources, bitmap)
    }
    return result
}

/**
 * Math.round on a Float rounds half up, so 2.5f gives 3 and -2.5f gives -2. Infinities clamp to
 * Int.MAX_VALUE or Int.MIN_VALUE, and only NaN is rejected.
 */
fun roundChecked(value: Float): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(value)
}

/**
 * The mode is written under the store's mutex, so it cannot change in the middle of another locked
 * section that uses the same mutex.
 */
suspend fun setMode(store: ConnectionStore, mode: StoreMode) {
    store.mutex.withLock {
        store.mode = mode
    }
}

/**
 * The new threshold is stored and compared with count under one lock, so both use the same
 * snapshot; canTrigger and onThresholdReached run after the lock is released. For example, count 5
 * with new threshold 3 fires onThresholdReached(true) if canTrigger allows it, while threshold 10
 * returns without firing.
 */
suspend fun setThreshold(store: ConnectionStore, threshold: Int) {
    val reached = store.mutex.withLock {
        store.threshold = threshold
        store.count >= threshold
    }
    if (!reached) {
        return
    }
    if (!store.canTrigger()) {
        return
    }
    store.onThresholdReached(true)
}

suspend fun setEnabled(store: ConnectionStore, enabled: Boolean) {
    store.mutex.withLock {
        store.isEnabled = enabled
    }
}

/**
 * Count and threshold are copied together under the lock and compared outside it. Count 4 with
 * threshold 5 gives true; count 5 with threshold 5 gives false.
 */
suspend fun isBelowThreshold(store: ConnectionStore): Boolean {
    val (count, threshold) = store.mutex.withLock {
        Pair(store.count, store.threshold)
    }
    // A negative threshold means no limit
    return !(threshold >= 0 && count >= threshold)
}

/**
 * A null color leaves the drawable untouched. Otherwise a single-color ColorStateList tints every
 * state with the same color.
 */
fun Drawable.tintDrawable(@ColorInt color: Int?) {
    if (color == null) return
    DrawableCompat.setTintList(DrawableCompat.wrap(this), ColorStateList.valueOf(color))
}
