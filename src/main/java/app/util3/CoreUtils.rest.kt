// The members of CoreUtils.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in object CoreUtils.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import adsclient.RemoteCreatorCall
import ads2.BankRepository
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import anim.ViewAnimations
import annotations.Annotations
import annotations.CompositeAnnotations
import app.commands.RemoteDelegateHub
import app.crypto.DigestInfo
import app.crypto.DigestInfoList
import app.details.BottomDeviceDetailsDialogView
import app.devicedetails.LazyLimits
import app.discovery2.DiscoveryState
import app.discovery2.DiscoveryStyleCoroutine
import app.discovery3.ResetCounterLambda
import app.helpers.CommonUtils
import app.helpers.DynamiteLoader
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionWatchdog
import app.remote.RemoteAccess
import app.signals.AdSignalUtils
import app.upnp.UpnpDevice
import asn1.CertExtensionParams
import asn1.EncodedPrimitive
import asn1.StringValue
import asn1.UniversalString
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.internal.util.client.zzr
import com.google.android.gms.cast.framework.media.internal.ResourceProvider
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import connection.ConnectionCoroutine
import events.TimedEvent
import firestore.FieldValue
import hex.HexCodec
import keywords.KeywordStrings
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogLevels
import names.Name
import network.PortScanner
import platform.SdkLevels
import ports.RemotePorts
import prefs.Delay
import remote.ui.OnTouchHelper
import remote.ui.OnlineRemoteFragment
import remote.ui.RemoteImageTarget
import remoteassets.RemoteImageSource
import text.StringHelpers
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.math.BigInteger
import java.util.Collections
import java.util.Hashtable
import java.util.regex.Pattern
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

object CoreUtils {

    @JvmStatic
    fun getPreviousValue(value: FieldValue): FieldValue? {
        val previousValue = value.mapValue.getFieldsOrNull("__previous_value__")
        return if (isServerTimestamp(previousValue)) getPreviousValue(previousValue) else previousValue
    }

    @JvmStatic
    fun isServerTimestamp(value: FieldValue?): Boolean {
        val typeString: FieldValue? = if (value == null) null else value.mapValue.getFieldsOrNull("__type__")
        return typeString != null && "server_timestamp" == typeString.stringValue
    }

    @JvmStatic
    fun getLocalWriteTime(savedFieldValue: FieldValue) =
        savedFieldValue.mapValue.getFieldsOrThrow("__local_write_time__").timestampValue

    @JvmStatic
    fun appendAttribute(sb: StringBuffer, attr: DigestInfo, oidSymbols: Hashtable<Any, Any>) {
        val id = oidSymbols[attr.algorithm] as String?
        if (id != null) {
            sb.append(id)
        } else {
            sb.append(attr.algorithm.id)
        }

        sb.append('=')

        sb.append(escapeDnValue(attr.digest))
    }

    @JvmStatic
    fun composeMemberScopes(
        first: Annotations,
        second: Annotations
    ): Annotations {
        return if (first.isEmpty()) {
            second
        } else if (second.isEmpty()) {
            first
        } else {
            CompositeAnnotations(arrayOf<Annotations>(first, second))
        }
    }

    @JvmStatic
    fun escapeName(name: Name): String {
        val str = name.asString()
        if (str in KeywordStrings.KEYWORDS || str.toCharArray().any { !Character.isLetterOrDigit(it) && it != '_' } || str.isEmpty() || !Character.isJavaIdentifierStart(
                str.codePointAt(0)
            )
        ) {
            return "`" + name.asString() + "`"
        }
        return name.asString()
    }

    @JvmStatic
    fun joinNames(names: List<Name>): String {
        val b = StringBuilder()
        for (name in names) {
            if (b.isNotEmpty()) {
                b.append(".")
            }
            b.append(escapeName(name))
        }
        return b.toString()
    }

    @JvmStatic
    @Throws(zzr::class)
    fun loadDynamiteModule(context: Context?): DynamiteLoader {
        try {
            return DynamiteLoader.load(context, DynamiteLoader.LOADING_STRATEGY, "com.google.android.gms.ads.dynamite")
        } catch (e: Exception) {
            throw zzr(e)
        }
    }

    @JvmStatic
    @Throws(zzr::class)
    fun invokeRemoteMethod(context: Context?, moduleId: String?, method: RemoteCreatorCall): Any? {
        try {
            return method.zza(loadDynamiteModule(context).instantiate(moduleId))
        } catch (e: Exception) {
            throw zzr(e)
        }
    }

    @JvmStatic
    fun canonicalizeDnValue(value: String): String {
        var r = StringHelpers.toLowerCase(value)
        if (r.isNotEmpty() && r[0] == '#') {
            val enc: EncodedPrimitive
            try {
                enc = EncodedPrimitive.fromByteArray(HexCodec.decode(r.substring(1)))
            } catch (e: IOException) {
                throw IllegalStateException("unknown encoding in name: $e")
            }
            if (enc is StringValue) {
                r = StringHelpers.toLowerCase(enc.getString())
            }
        }
        if (r.length > 1) {
            var start = 0
            while (start + 1 < r.length && r[start] == '\\' && r[start + 1] == ' ') {
                start += 2
            }
            var end = r.length - 1
            while (end - 1 > 0 && r[end - 1] == '\\' && r[end] == ' ') {
                end -= 2
            }
            if (start > 0 || end < r.length - 1) {
                r = r.substring(start, end + 1)
            }
        }
        val canonical = StringBuffer()
        if (r.isNotEmpty()) {
            var lastLetter = r[0]
            canonical.append(lastLetter)
            for (index in 1 until r.length) {
                val letter = r[index]
                if (lastLetter != ' ' || letter != ' ') {
                    canonical.append(letter)
                }
                lastLetter = letter
            }
        }
        return canonical.toString()
    }

    @JvmStatic
    fun escapeDnValue(enc: CertExtensionParams): String {
        val hexEnc = StringBuffer()
        if (enc is StringValue && enc !is UniversalString) {
            val encValue = enc.getString()
            if (encValue.isNotEmpty() && encValue[0] == '#') {
                hexEnc.append("\\$encValue")
            } else {
                hexEnc.append(encValue)
            }
        } else {
            try {
                val encBytes: ByteArray = enc.toPrimitive().getEncoded("DER")
                val hexBytes = HexCodec.encode(0, encBytes.size, encBytes)
                val hexChars = CharArray(hexBytes.size)
                for (i in hexBytes.indices) {
                    hexChars[i] = (hexBytes[i].toInt() and 0xff).toChar()
                }
                hexEnc.append("#" + String(hexChars))
            } catch (ex: IOException) {
                throw IllegalArgumentException("Other value has no encoded form")
            }
        }
        var end = hexEnc.length
        var index = if (hexEnc.length >= 2 && hexEnc[0] == '\\' && hexEnc[1] == '#') 2 else 0
        while (index != end) {
            if ((hexEnc[index] == ',')
                || (hexEnc[index] == '"')
                || (hexEnc[index] == '\\')
                || (hexEnc[index] == '+')
                || (hexEnc[index] == '=')
                || (hexEnc[index] == '<')
                || (hexEnc[index] == '>')
                || (hexEnc[index] == ';')
            ) {
                hexEnc.insert(index, "\\")
                index++
                end++
            }
            index++
        }
        index = 0
        if (hexEnc.isNotEmpty()) {
            while (hexEnc.length > index && hexEnc[index] == ' ') {
                hexEnc.insert(index, "\\")
                index += 2
            }
        }
        index = hexEnc.length - 1
        while (index >= 0 && hexEnc[index] == ' ') {
            hexEnc.insert(index, '\\')
            index--
        }
        return hexEnc.toString()
    }

    @JvmStatic
    fun attributesEqual(l: DigestInfo?, r: DigestInfo?): Boolean {
        if (l === r) {
            return true
        } else if (l == null) {
            return false
        } else if (r == null) {
            return false
        } else if (l.algorithm != r.algorithm) {
            return false
        } else if ((canonicalizeDnValue(escapeDnValue(l.digest)) != canonicalizeDnValue(escapeDnValue(r.digest))
                    )
        ) {
            return false
        }
        return true
    }

    @JvmStatic
    fun appendNameComponents(sb: StringBuffer, component: DigestInfoList, oidSymbols: Hashtable<Any, Any>) {
        if (component.hasMultiple()) {
            val componentElements: Array<DigestInfo> = component.all()

            var separator = true
            for (i: Int in componentElements.indices) {
                if (separator) {
                    separator = false
                } else {
                    sb.append('+')
                }
                appendAttribute(sb, componentElements[i], oidSymbols)
            }
        } else {
            if (component.first() != null) {
                appendAttribute(sb, component.first(), oidSymbols)
            }
        }
    }

    @JvmStatic
    fun getMaxRetries(): Int {
        return (LazyLimits.maxRetries.value as Number).toInt()
    }

    @JvmStatic
    fun getMinimumCacheSizeBytes(): Int {
        return (LazyLimits.minimumCacheSizeBytes.value as Number).toInt()
    }

    @JvmStatic
    @Synchronized
    fun isInstantApp(context: Context): Boolean {
        val applicationContext = context.applicationContext
        val lastContext = cachedContext
        if (lastContext != null) {
            val lastResult = cachedInstantApp
            if (lastResult != null && lastContext === applicationContext) {
                return lastResult
            }
        }
        cachedInstantApp = null
        if (SdkLevels.supportsInstantApps()) {
            cachedInstantApp = applicationContext.packageManager.isInstantApp
        } else {
            try {
                context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                cachedInstantApp = true
            } catch (e: ClassNotFoundException) {
                cachedInstantApp = false
            }
        }
        cachedContext = applicationContext
        return cachedInstantApp!!
    }

    @JvmStatic
    fun Map<Any?, Any?>.getOrThrow(key: Any?): Any? {
        if (this is DefaultValueMap) {
            return defaultValue()
        }
        val value = get(key)
        if (value == null && !containsKey(key)) {
            throw NoSuchElementException("Key $key is missing in the map.")
        }
        return value
    }

    @JvmStatic
    fun toEventBundles(list: ArrayList<TimedEvent>): ArrayList<Bundle> {
        val result: ArrayList<Bundle> = ArrayList()
        for (event: TimedEvent in list) {
            val bundle = Bundle()
            bundle.putInt("event_type", event.type)
            bundle.putLong("event_timestamp", event.timestamp)
            result.add(bundle)
        }
        return result
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun findResourceId(str: String?): Int {
        try {
            val result: Int? = ResourceProvider::class.java.getMethod(
                "findResourceByName",
                String::class.java
            ).invoke(null, str) as Int?
            if (result != null) {
                return result
            }
        } catch (ignore: ReflectiveOperationException) {
        }
        return 0
    }

    @JvmStatic
    fun logFirestore(level: Int, tag: String, format: String, vararg args: Any?) {
        if (LogLevels.ordinal(level) >= 1) {
            val messageString = "(25.1.4) [$tag]: " + String.format(format, *args)
            when (LogLevels.ordinal(level)) {
                0 -> Log.i("Firestore", messageString)
                1 -> Log.w("Firestore", messageString)
                2 -> throw IllegalStateException("Trying to log something on level NONE")
            }
        }
    }
}
