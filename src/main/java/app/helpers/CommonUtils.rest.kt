// The members of CommonUtils.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in object CommonUtils.
package app.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLES20
import android.os.StrictMode
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.core.parser.a_2
import androidx.core.view.ViewCompat
import annotations.AnnotationProxyHandler
import app.connect.ConnectionFailed
import app.connect.DiscoveredDevice
import app.coroutine.ContextBlockCoroutine
import app.coroutine.ScopedBlockCoroutine
import app.discovery3.ServiceDiscovery
import app.holder.TaggedHolder
import app.listeners.animateConnectToParent
import app.listeners.getBottomMargin
import app.remote.state.LastUsedRemoteStore
import savedDevices.SavedDevicesStore
import app.signals.AdSignalUtils
import appcontext.AppContext
import builders.BuilderList
import com.google.android.gms.internal.ads.zzbul
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.tools.MissingResourcesException
import continuations.BaseContinuation
import continuations.Continuation2
import descriptors.Descriptor
import deviceedits.setPlatformName
import devices.findSavedDevice
import hex.HexDigits
import jvmproto.JvmProtoExtensions
import jvmsignatures.JvmSignatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logs
import metadata.PropertyProto
import model.Paths
import model.ValueConstants
import names.NameResolver
import panels.SwipePanel
import platforms.Platform
import protoext.getExtensionOrNull
import reflectprops.SoftLazyValue
import requests.cancelPendingRequest
import selection.SelectedDevice
import settings.SharedConfig
import shape.CutCorner
import shape.ElevatedShapeDrawable
import shape.RoundCorner
import signatures.MemberKey
import types.ValueTypes
import values.SharedConfigHolder
import values.Value
import java.io.File
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.reflect.KClass

object CommonUtils {

    @JvmStatic
    fun updateElevation(view: View, drawable: ElevatedShapeDrawable) {
        // Sums the elevation of all parent views when the elevation overlay is enabled.
        val overlay = drawable.state.elevationOverlay
        if (overlay != null && overlay.enabled) {
            var elevationSum = 0f
            var parentView = view.parent
            // The walk stops at the first parent that is not a View, which is the view root.
            while (parentView is View) {
                elevationSum += ViewCompat.getElevation(parentView)
                parentView = parentView.parent
            }
            val shapeDrawableState = drawable.state
            // The drawable is refreshed only when the summed elevation actually changed.
            if (shapeDrawableState.parentElevation != elevationSum) {
                shapeDrawableState.parentElevation = elevationSum
                drawable.refreshElevation()
            }
        }
    }

    /**
     * Each value is written as a type tag followed by its payload. Strings, bytes, arrays and
     * plain maps end with tag 2, while references and the special map forms have no closing tag.
     */
    @JvmStatic
    fun writeValue(value: Value, encoder: AdSignalUtils) {
        when (ValueTypes.ordinal(value.valueType())) {
            0 -> encoder.writeLong(5)
            1 -> {
                encoder.writeLong(10)
                encoder.writeLong(if (value.booleanValue()) 1L else 0L)
            }
            2 -> {
                // Integers share tag 15 with doubles and are written as a double, so 1 and 1.0
                // produce the same output.
                encoder.writeLong(15)
                encoder.writeDouble(value.integerValue().toDouble())
            }
            3 -> {
                val d = value.doubleValue()
                // NaN gets its own tag 13 and no payload, so it never reaches the tag 15 path.
                if (d.isNaN()) {
                    encoder.writeLong(13)
                    return
                }
                encoder.writeLong(15)
                // negative zero is written as zero
                if (d == -0.0) {
                    encoder.writeDouble(0.0)
                } else {
                    encoder.writeDouble(d)
                }
            }
            4 -> {
                val timestamp = value.timestampValue()
                encoder.writeLong(20)
                encoder.writeLong(timestamp.w().toLong())
                encoder.writeLong(timestamp.v().toLong())
            }
            5 -> {
                val s = value.stringValue()
                encoder.writeLong(25)
                encoder.writeString(s)
                encoder.writeLong(2)
            }
            6 -> {
                encoder.writeLong(30)
                encoder.writeBytes(value.bytesValue())
                encoder.writeLong(2)
            }
            7 -> {
                val s = value.referenceValue()
                encoder.writeLong(37)
                val path = Paths.parse(s)
                // the first five path segments are skipped
                var i = 5
                // A reference with five or fewer segments writes only tag 37.
                val size = path.segments.size
                while (i < size) {
                    val segment = path.segment(i)
                    // Each kept segment is preceded by tag 60.
                    encoder.writeLong(60)
                    encoder.writeString(segment)
                    i++
                }
            }
            8 -> {
                val geoPoint = value.geoPointValue()
                encoder.writeLong(45)
                encoder.writeDouble(geoPoint.latitude())
                encoder.writeDouble(geoPoint.longitude())
            }
            9 -> {
                val arrayValue = value.arrayValue()
                encoder.writeLong(50)
                // Elements are written recursively in list order, between tag 50 and the closing
                // tag 2.
                for (element in arrayValue.valuesList) {
                    writeValue(element, encoder)
                }
                encoder.writeLong(2)
            }
            10 -> {
                val typeMarker = value.mapValue().fields()["__type__"]
                // The max marker is written as Int.MAX_VALUE alone, and none of the map's fields
                // are written.
                if (ValueConstants.MAX_TYPE == typeMarker) {
                    encoder.writeLong(Int.MAX_VALUE.toLong())
                    return
                }

                if (ValueConstants.isWrappedValue(value)) {
                    val fields = value.mapValue().fields()
                    // A wrapped value writes tag 53, its element count, the key "value" and then
                    // the array. Any other fields in the map are not written.
                    encoder.writeLong(53)
                    val count = (fields["value"] as Value).arrayValue().valuesCount()
                    // number of entries in the wrapped array
                    encoder.writeLong(15)
                    encoder.writeLong(count.toLong())

                    encoder.writeLong(25)
                    encoder.writeString("value")

                    writeValue(fields["value"] as Value, encoder)
                    return
                }

                val mapValue = value.mapValue()
                encoder.writeLong(55)
                // Entries follow the iteration order of fields(), so the output depends on that
                // order.
                for ((key, entryValue) in mapValue.fields()) {
                    encoder.writeLong(25)
                    encoder.writeString(key)
                    writeValue(entryValue, encoder)
                }
                encoder.writeLong(2)
            }
            else -> throw IllegalArgumentException("unknown index value type " + a_2.D(value.valueType()))
        }
    }

    @JvmStatic
    fun runWithLaxStrictMode(context: Context, callable: Callable<*>): Any? {
        try {
            // Disk reads and writes are permitted only for the duration of this call and only on
            // the current thread.
            val originalThreadPolicy = StrictMode.getThreadPolicy()
            try {
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(originalThreadPolicy).permitDiskReads()
                    .permitDiskWrites().build())

                return callable.call()
            } finally {
                // after finishing the job, always restore the original policy.
                StrictMode.setThreadPolicy(originalThreadPolicy)
            }
        } catch (e: Throwable) {
            // Any Throwable, whether from the callable or from the policy change, is logged and
            // reported and then yields null. A null result therefore does not distinguish failure
            // from a callable that returned null.
            Logs.error("Unexpected exception.", e)
            zzbul.zza(context)
                .zzh(e, "StrictModeUtil.runWithLaxStrictMode")
            return null
        }
    }

    @JvmStatic
    fun listAssetFiles(path: String, isDirectory: Boolean): ArrayList<File>? {
        try {
            val paths = ArrayList<File>()
            // A null listing yields an empty list, while an IOException yields null, so callers
            // can tell an empty result from a failed one.
            val list: Array<String> = AppContext.context().assets.list(path) ?: return paths
            for (file in list) {
                val newPath = "$path/$file"
                // Assets carry no directory flag. A name that lists children is treated as a
                // directory, and one that lists none (a file or an empty directory) is treated as
                // a file.
                val filesInDirectory: Array<String>? = AppContext.context().assets.list(newPath)

                // if asked for directory and the file is a directory
                if (isDirectory && filesInDirectory != null && filesInDirectory.isNotEmpty()) {
                    // The File objects hold asset-relative paths, not locations on disk.
                    paths.add(File(newPath))
                }
                // if asked for file and the file is a file
                else if (!isDirectory && (filesInDirectory == null || filesInDirectory.isEmpty())) {
                    paths.add(File(newPath))
                }
            }
            return paths
        } catch (ex: IOException) {
            return null
        }
    }

    /** Writes the low `n` bytes of `value` as hex digit pairs into `bytes` from `offset` on, filling right to left. */
    @JvmStatic
    fun encodeLongToBytes(
        offset: Int,
        n: Int,
        value: Long,
        bytes: ByteArray
    ) {
        var count = 0
        var v = value
        // i starts just past the 2n characters, which are filled right to left, so the least
        // significant byte lands last. For example, offset 4 and n 2 fill indices 4..7, with the
        // low byte at 6 and 7. Bits above 8n are dropped, and bytes must hold at least offset + 2n
        // entries.
        var i = offset + n * 2
        while (count < n) {
            val byte = v and 0xff
            val hexDigits = HexDigits.BYTE_TO_HEX[byte.toInt()]
            // Each table entry packs two characters: the low 8 bits go to the right-hand slot and
            // the high 8 bits to the one before it.
            bytes[--i] = hexDigits.toByte()
            bytes[--i] = (hexDigits shr 8).toByte()
            count++
            v = v shr 8
        }
    }

    @JvmStatic
    fun collectionArrayToString(array: Array<Any?>, i: Int, size: Int, owner: BuilderList): String {
        val buf = StringBuilder(size * 3 + 2)
        buf.append("[")
        for (n in 0 until size) {
            if (n > 0) {
                buf.append(", ")
            }
            val e = array[i + n]
            // A collection that contains itself prints a placeholder instead of recursing into its
            // own toString.
            if (e === owner) {
                buf.append("(this Collection)")
            } else {
                buf.append(e)
            }
        }

        return buf.append("]").toString()
    }

    @JvmStatic
    fun createAnnotationProxy(
        annotationClass: Class<*>,
        values: Map<String, Any?>,
        methods: List<Method>
    ): Any {
        // This follows the java.lang.annotation.Annotation hashCode rule: the sum over members of
        // (127 * name hash) xor value hash.
        val hashCode = com.bumptech.glide.c_2.n {
            values.entries.sumOf { (key, value) -> (127 * key.hashCode()) xor memberValueHash(value) }
        }
        val asString = com.bumptech.glide.c_2.n {
            // The result reads like "@pkg.Name(a=1, b=x)", with members in the map's order.
            values.entries.joinToString(", ", "@${annotationClass.name}(", ")") { (key, value) ->
                "$key=$value"
            }
        }
        return Proxy.newProxyInstance(
            annotationClass.classLoader,
            arrayOf(annotationClass),
            AnnotationProxyHandler(
                annotationClass,
                values,
                asString,
                hashCode,
                methods
            )
        )
    }

    private fun memberValueHash(value: Any?): Int = when (value) {
        is BooleanArray -> value.contentHashCode()
        is CharArray -> value.contentHashCode()
        is ByteArray -> value.contentHashCode()
        is ShortArray -> value.contentHashCode()
        is IntArray -> value.contentHashCode()
        is FloatArray -> value.contentHashCode()
        is LongArray -> value.contentHashCode()
        is DoubleArray -> value.contentHashCode()
        is Array<*> -> value.contentHashCode()
        else -> value.hashCode()
    }

    @JvmStatic
    fun createStrategy(type: Int): AdSignalUtils {
        return when (type) {
            1 -> CutCorner()
            else -> RoundCorner()
        }
    }

    @JvmStatic
    fun createCoroutine(
        receiver: Continuation<Any?>,
        completion: Continuation<Any?>,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Continuation<Unit> =
        if (block is BaseContinuation)
            block.create(receiver, completion)
        else {
            // Blocks that are not BaseContinuation are wrapped, with ScopedBlockCoroutine used
            // only when the completion context is EmptyCoroutineContext.
            val context = completion.context
            if (context === EmptyCoroutineContext)
                ScopedBlockCoroutine(completion, receiver, block)
            else
                ContextBlockCoroutine(completion, context, block, receiver)
        }

    @JvmStatic
    fun getSharedConfig(): SharedConfig {
        // The config is created on the first call with its defaults and reused afterwards.
        if (SharedConfigHolder.config == null) {
            val config = SharedConfig(27, false)
            config.defaults = SharedConfig.createDefaults()
            SharedConfigHolder.config = config
            SharedConfig.createDefaults()
        }
        return SharedConfigHolder.config!!
    }

    @JvmStatic
    fun getJavaClass(kClass: KClass<*>): Class<*> = (kClass as kotlin.jvm.internal.c_2).e()

    @JvmStatic
    fun getJavaObjectType(kClass: KClass<*>): Class<*> {
        val jClass = (kClass as kotlin.jvm.internal.c_2).e()
        // Non-primitive classes are returned unchanged, primitives map to their box types, and
        // void maps to Void.
        if (!jClass.isPrimitive) return jClass
        return when (jClass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> jClass
        }
    }

    @JvmStatic
    fun getJavaPrimitiveType(kClass: KClass<*>): Class<*>? {
        val jClass = (kClass as kotlin.jvm.internal.c_2).e()
        // Wrapper classes map to their primitives, and any other non-primitive class gives null.
        if (jClass.isPrimitive) return jClass
        return when (jClass.name) {
            "java.lang.Boolean" -> Boolean::class.java
            "java.lang.Character" -> Char::class.java
            "java.lang.Byte" -> Byte::class.java
            "java.lang.Short" -> Short::class.java
            "java.lang.Integer" -> Int::class.java
            "java.lang.Float" -> Float::class.java
            "java.lang.Long" -> Long::class.java
            "java.lang.Double" -> Double::class.java
            "java.lang.Void" -> java.lang.Void.TYPE
            else -> null
        }
    }

    @JvmStatic
    fun loadPropertySignature(
        proto: PropertyProto,
        nameResolver: NameResolver,
        typeHolder: TaggedHolder,
        field: Boolean = true,
        synthetic: Boolean = true,
        requireFieldFlag: Boolean = true
    ): MemberKey? {
        // Without the property signature extension the result is null, whatever the other
        // arguments. The field branch wins, so the synthetic branch is reached only when field is
        // false.
        val propertySignature = proto.getExtensionOrNull(JvmProtoExtensions.propertySignature) ?: return null

        return when {
            field -> {
                val signature = JvmSignatures.fieldSignature(proto, nameResolver, typeHolder, requireFieldFlag)
                signature?.let { com.bumptech.glide.d.j(it) }
            }
            // flag 2 marks a present synthetic method
            synthetic && (propertySignature.flags and 2) == 2 -> {
                val method = propertySignature.syntheticMethod
                val getter = nameResolver.getString(method.name) + nameResolver.getString(method.desc)
                MemberKey(getter)
            }
            else -> null
        }
    }

    /**
     * Only Continuation2 instances are intercepted, and others are returned unchanged.
     */
    @JvmStatic
    fun <T> intercepted(coroutine: Continuation<T>): Continuation<T> =
        (coroutine as? Continuation2<T>)?.intercepted() ?: coroutine

    @JvmStatic
    fun lazySoftProperty(initialValue: Descriptor?, initializer: () -> Any?): SoftLazyValue =
        SoftLazyValue(initialValue, initializer)

}
