// The members of RemoteUtils.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in companion object.
package app.remote.assets

import D2.y_2
import H4.U_2
import H4.r_2
import K0.k_2
import R8.g
import V7.e
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import app.util3.B_2
import app.util3.o_2
import bb.h
import c4.u_2
import com.google.android.gms.internal.ads.zzfby
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.startup.remotes.RemotePropsHolder
import app.util4.f
import i5.i_2
import i5.m_2
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.StringWriter
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ExecutionException
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.math.pow
import lc.d
import o4.n_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Element
import q5.p_2
import q5.s_2
import ua.E_2

abstract class RemoteUtils {

    abstract val label: String

    companion object {

        @JvmStatic
        fun blendColors(t: Float, color1: Int, color2: Int): Int {
            // Equal inputs come back unchanged for any t, so no round-trip rounding is applied to
            // them.
            if (color1 == color2) return color1
            val a1 = (color1 shr 24 and 0xFF) / 255.0f
            // RGB channels are mixed in linear light and converted back afterwards. Alpha is mixed
            // directly without the curve.
            val aR = srgbToLinear((color1 shr 16 and 0xFF) / 255.0f)
            val aG = srgbToLinear((color1 shr 8 and 0xFF) / 255.0f)
            val aB = srgbToLinear((color1 and 0xFF) / 255.0f)
            val a2 = (color2 shr 24 and 0xFF) / 255.0f
            val bR = srgbToLinear((color2 shr 16 and 0xFF) / 255.0f)
            val bG = srgbToLinear((color2 shr 8 and 0xFF) / 255.0f)
            val bB = srgbToLinear((color2 and 0xFF) / 255.0f)
            val alpha = Y2.s_2.b(a2, a1, t, a1)
            val red = Y2.s_2.b(bR, aR, t, aR)
            val green = Y2.s_2.b(bG, aG, t, aG)
            val blue = Y2.s_2.b(bB, aB, t, aB)
            val sRed = linearToSrgb(red) * 255.0f
            val sGreen = linearToSrgb(green) * 255.0f
            val sBlue = linearToSrgb(blue) * 255.0f
            return Math.round(alpha * 255.0f) shl 24 or
                (Math.round(sRed) shl 16) or
                (Math.round(sGreen) shl 8) or
                Math.round(sBlue)
        }

        @JvmStatic
        fun convertDuration(value: Double, sourceUnit: Fb.c_2, targetUnit: Fb.c_2): Double {
            val forward = targetUnit.a.convert(1L, sourceUnit.a)
            // If one source unit converts to a positive count of target units, the value is
            // multiplied by that count. If it converts to 0 because the target is coarser, the
            // value is divided by the number of source units in one target unit. This keeps
            // fractions: 1500 of a unit worth 1/1000 of the target gives 1.5.
            return if (forward > 0L) value * forward else value / sourceUnit.a.convert(1L, targetUnit.a)
        }

        @JvmStatic
        fun convertDurationLong(value: Long, sourceUnit: Fb.c_2, targetUnit: Fb.c_2): Long =
            targetUnit.a.convert(value, sourceUnit.a)

        @JvmStatic
        fun getUnsignedClassId(classId: bb.b): bb.b =
            bb.b(h.a, bb.e.e("U" + classId.f().c()))

        @JvmStatic
        fun getArrayClassId(elementClassId: bb.e): bb.b =
            bb.b(h.k.a, bb.e.e(elementClassId.c() + h.k.f().c()))

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: y_2): Any? {
            f.t(
                future,
                "Future was expected to be done: %s",
                future.isDone,
            )
            // An interrupt does not abort the wait; get() is retried until it returns or throws
            // ExecutionException.
            var interrupted = false
            return try {
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // The interrupt flag is restored on exit so callers still see that an interrupt
                // happened.
                if (interrupted) Thread.currentThread().interrupt()
            }
        }

        @JvmStatic
        fun getBuiltinClassId(name: String): bb.b =
            bb.b(h.a, bb.e.e(name))

        @JvmStatic
        @Throws(IOException::class)
        fun createKeyParameters(keyInfo: f, random: r_2?): R4.c_2 {
            when (keyInfo) {
                is l5.a_2 -> {
                    val algId = p5.c_2.b(keyInfo.a)
                    val keyParams = U_2(s8.d.n(keyInfo.b))
                    // Only this branch passes random on; every other branch passes null.
                    return R4.c_2(algId, keyParams, random)
                }

                is o5.a_2 -> {
                    val algId = Q4.a_2(i5.e.d, i5.h(p5.c_2.c(keyInfo.a)))
                    val keyParams = U_2(s8.d.n(keyInfo.b))
                    return R4.c_2(algId, keyParams, null)
                }

                is k5.a_2 -> {
                    val algId = Q4.a_2(i5.e.e)
                    val points = s8.d.o(keyInfo.a)
                    // Each point is written as two bytes, low byte first. For example, 0x1234
                    // becomes 0x34, 0x12.
                    val encoded = ByteArray(points.size * 2)
                    for (i in points.indices) {
                        val value = points[i].toInt()
                        encoded[2 * i] = value.toByte()
                        encoded[2 * i + 1] = (value ushr 8).toByte()
                    }
                    val keyParams = U_2(encoded)
                    return R4.c_2(algId, keyParams, null)
                }

                is s_2 -> {
                    val ecParams = p5.c_2.e(keyInfo.a)
                    val algId = Q4.a_2(
                        i5.e.f,
                        i_2(keyInfo.b.a, ecParams),
                    )
                    val input = keyInfo.q0()
                    val keyInf = keyInfo.b
                    val fieldSize = keyInf.b()
                    // The input starts with a 4-byte index, which must pass the bound check. Four
                    // fieldSize-long fields follow, and whatever bytes remain form the last field.
                    val len = xc.d.f(4, input).toInt()
                    if (!xc.d.A(keyInf.a, len)) {
                        throw IllegalArgumentException("index out of bounds")
                    }
                    val head = xc.d.r(4, fieldSize, input)
                    val offset = 4 + fieldSize
                    val w0 = xc.d.r(offset, fieldSize, input)
                    val offset2 = offset + fieldSize
                    val w1 = xc.d.r(offset2, fieldSize, input)
                    val offset3 = offset2 + fieldSize
                    val x = xc.d.r(offset3, fieldSize, input)
                    val offset4 = offset3 + fieldSize
                    val y = xc.d.r(offset4, input.size - offset4, input)
                    val keyParams = m_2(len, head, w0, w1, x, y)
                    return R4.c_2(algId, keyParams, null)
                }

                is p_2 -> {
                    val algId = Q4.a_2(
                        i5.e.g,
                        i5.j_2(
                            keyInfo.b.a,
                            keyInfo.b.b,
                            p5.c_2.e(keyInfo.a),
                        ),
                    )
                    val input = keyInfo.q0()
                    val keyInf = keyInfo.b
                    val fieldSize = (keyInf.c as R1.g).b()
                    // The index length is the bit count rounded up to whole bytes, so 20 bits take
                    // 3 bytes.
                    val indexLength = (keyInf.a + 7) / 8
                    val len = xc.d.f(indexLength, input).toInt()
                    if (!xc.d.A(keyInf.a, len)) {
                        throw IllegalArgumentException("index out of bounds")
                    }
                    val head = xc.d.r(indexLength, fieldSize, input)
                    val offset = indexLength + fieldSize
                    val fw0 = xc.d.r(offset, fieldSize, input)
                    val offset2 = offset + fieldSize
                    val ex = xc.d.r(offset2, fieldSize, input)
                    val offset3 = offset2 + fieldSize
                    val fy = xc.d.r(offset3, fieldSize, input)
                    val offset4 = offset3 + fieldSize
                    val endianLen = input.size - offset4
                    val x = xc.d.r(offset4, endianLen, input)
                    val keyParams = i5.k_2(len, head, fw0, ex, fy, x)
                    return R4.c_2(algId, keyParams, null)
                }

                else -> {
                    throw IOException("key parameters not recognized")
                }
            }
        }

        @JvmStatic
        fun filterNonNull(source: ArrayList<*>): Bb.g {
            val result = Bb.g()
            for (item in source) {
                val value = item as lb.o_2?
                if (value != null && value !== lb.n_2.b) {
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun getPublicClassId(className: String): bb.b =
            bb.b(h.c, bb.e.e(className))

        @JvmStatic
        fun toJsonString(map: zzfby?): String? {
            // A null input yields null, and a write error is logged and also yields null.
            map ?: return null
            val stringWriter = StringWriter()
            try {
                val writer = JsonWriter(stringWriter)
                writeValue(writer, map)
                writer.close()
            } catch (e: IOException) {
                k_2.e("Error when writing JSON.", e)
                return null
            }
            return stringWriter.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeValue(writer: JsonWriter, value: Any?) {
            when (value) {
                null -> writer.nullValue()
                is Number -> writer.value(value)
                is Boolean -> writer.value(value)
                is String -> writer.value(value)
                is zzfby -> writeJsonObject(writer, value.zzd)
                is Map<*, *> -> {
                    writer.beginObject()
                    for ((key, fieldValue) in value) {
                        // Entries whose key is not a String are skipped silently.
                        if (key is String) {
                            writeValue(writer.name(key), fieldValue)
                        }
                    }
                    writer.endObject()
                }

                is List<*> -> {
                    writer.beginArray()
                    for (item in value) {
                        writeValue(writer, item)
                    }
                    writer.endArray()
                }

                else -> writer.nullValue()
            }
        }

        @JvmStatic
        fun jsonToBundle(json: JSONObject?): Bundle? {
            json ?: return null
            val keys = json.keys()
            val bundle = Bundle()
            while (keys.hasNext()) {
                val key = keys.next()
                // opt returns JSONObject.NULL for JSON nulls, so those reach the "Unsupported
                // type" log instead of being skipped.
                val value = json.opt(key) ?: continue
                val valueType = value::class
                // Matching is by exact class, so only these boxed types map directly.
                when {
                    valueType == Boolean::class -> bundle.putBoolean(key, value as Boolean)
                    valueType == Double::class -> bundle.putDouble(key, value as Double)
                    valueType == Int::class -> bundle.putInt(key, value as Int)
                    valueType == Long::class -> bundle.putLong(key, value as Long)
                    valueType == String::class -> bundle.putString(key, value as String)
                    else -> when {
                        value is JSONArray -> {
                            val length = value.length()
                            var representative: Any? = null
                            var i = 0
                            // The first non-null element decides the array's type, and every
                            // element is then converted to it.
                            while (i < length && representative == null) {
                                representative =
                                    if (value.isNull(i)) null else value.opt(i)
                                i++
                            }
                            when {
                                // Empty arrays are skipped, so the key is absent from the bundle.
                                length == 0 -> Unit
                                representative == null ->
                                    k_2.g("Expected JSONArray with at least 1 non-null element for key:$key")

                                representative is JSONObject -> {
                                    val bundles = arrayOfNulls<Bundle>(length)
                                    for (index in 0 until length) {
                                        // Null elements stay null in the resulting bundle array.
                                        bundles[index] = if (value.isNull(index)) {
                                            null
                                        } else {
                                            jsonToBundle(value.optJSONObject(index))
                                        }
                                    }
                                    bundle.putParcelableArray(key, bundles)
                                }

                                representative is Number -> {
                                    val doubles = DoubleArray(value.length())
                                    for (index in 0 until length) {
                                        // Elements that can't be converted become NaN here, and
                                        // false in the boolean branch below.
                                        doubles[index] = value.optDouble(index)
                                    }
                                    bundle.putDoubleArray(key, doubles)
                                }

                                representative is CharSequence -> {
                                    val strings = arrayOfNulls<String>(length)
                                    for (index in 0 until length) {
                                        strings[index] = if (value.isNull(index)) {
                                            null
                                        } else {
                                            value.optString(index)
                                        }
                                    }
                                    bundle.putStringArray(key, strings)
                                }

                                representative is Boolean -> {
                                    val booleans = BooleanArray(length)
                                    for (index in 0 until length) {
                                        booleans[index] = value.optBoolean(index)
                                    }
                                    bundle.putBooleanArray(key, booleans)
                                }

                                else -> k_2.g(
                                    "JSONArray with unsupported type ${representative::class.java.canonicalName} for key:$key",
                                )
                            }
                        }

                        value is JSONObject -> bundle.putBundle(key, jsonToBundle(value))
                        else -> k_2.g("Unsupported type for key:$key")
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        fun getSharedInstance(): m7.d = m7.d.a.value as m7.d

        @JvmStatic
        fun invertMap(original: LinkedHashMap<*, *>): LinkedHashMap<Any?, Any?> {
            val size = B_2.u(o_2.g0(original.entries, 10))
            val initialCapacity = if (size < 16) 16 else size
            val result = LinkedHashMap<Any?, Any?>(initialCapacity)
            for (entry in original.entries) {
                result[entry.value] = entry.key
            }
            return result
        }

        @JvmStatic
        fun getClassId(name: String): bb.b =
            bb.b(h.b_2, bb.e.e(name))
        @JvmField var initModule: Boolean = false
        @JvmField var secondaryBytes: ByteArray? = null
}
