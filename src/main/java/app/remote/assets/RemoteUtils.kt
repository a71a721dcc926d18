/*
 * Collects static helpers that callers reach through the companion object: polynomial arithmetic
 * over GF(2), sRGB transfer curves, the last value of a stepped range, and conversion between
 * org.json trees and Android's streaming JsonReader/JsonWriter. The asset helpers form one chain.
 * configString reads names and parameters from Firebase Remote Config. getRemoteProps,
 * getCipherType and getSecretKey turn those into cipher settings. openEncryptedAsset or
 * decryptAsset then decrypt a file under remotes/dirs/<label>/, while loadRemoteLayout reads a
 * gzip-compressed XML layout from the same folder. The cipher settings, the Gson instance and the
 * audio controller live in companion fields that are filled on first use and then reused.
 */
package app.remote.assets

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import app.audio.AudioFocusHandler
import player.ScheduledTask as d

import com.bravovik.remotefortcl.startup.remotes.RemotePropsHolder
import app.config.ConfigHolder
import app.model.Metadata
import app.pelratro.PelraTroButtons
import app.model.RemoteBank
import app.remotecontrol.MultiRoleHandler
import app.util3.CoreUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import common.AppContext
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Companion object exposes these as statics; mutable ones backed by @JvmField for Java field access.
abstract class RemoteUtils {

    abstract val label: String

    companion object {

        /**
         * Cancels the activity's pending request when one exists; a null pendingRequest makes this
         * a no-op.
         */
        @JvmStatic
        fun cancelPendingRequest(activity: ConnectionActivity) {
            activity.pendingRequest?.cancel(null)
        }

        /**
         * Returns the zero-based position of the highest set bit by shifting right until nothing
         * is left: 8 (0b1000) gives 3, 1 gives 0 and 0 gives -1. The unsigned shift lets negative
         * inputs finish too, at 31.
         */
        @JvmStatic
        fun highestBitIndex(value: Int): Int {
            var index = -1
            var remaining = value
            while (remaining != 0) {
                index++
                remaining = remaining ushr 1
            }
            return index
        }

        /**
         * Treats ints as polynomials over GF(2) and returns the remainder, not the quotient, of
         * carry-less division. Each pass XORs in the denominator, shifted to line up with the
         * dividend's top bit, until the dividend's degree drops below the denominator's. Example
         * 11 (0b1011) by 3 (0b11): 11 xor 12 = 7, then 7 xor 6 = 1, so the result is 1. A zero
         * dividend returns at once because its index is -1.
         */
        @JvmStatic
        fun gfDivide(numerator: Int, denominator: Int): Int {
            // A zero denominator has index -1, so the loop condition would always hold with a zero
            // shift and never end; this returns 0 after printing to stderr.
            if (denominator == 0) {
                System.err.println("Error: to be divided by 0")
                return 0
            }
            var dividend = numerator
            while (highestBitIndex(dividend) >= highestBitIndex(denominator)) {
                dividend = dividend xor (denominator shl (highestBitIndex(dividend) - highestBitIndex(denominator)))
            }
            return dividend
        }

        /**
         * Multiplies two GF(2) polynomials modulo fieldPolynomial by shift-and-add. For each set
         * bit of poly, the current shifted generator is XORed into the result, and the generator
         * is reduced whenever it reaches the field's top bit. With field 7 (x^2+x+1, msb 4), 2
         * times 2: the generator shifts to 4, is reduced to 3, and is added for poly's second bit,
         * giving 3.
         */
        @JvmStatic
        fun gfMultiply(polynomial: Int, generator: Int, fieldPolynomial: Int): Int {
            var poly = polynomial
            var gen = generator
            // Reducing the generator first keeps it below msb, so one XOR after each shift is
            // enough; reducing poly also bounds the number of loop passes.
            poly = gfDivide(poly, fieldPolynomial)
            gen = gfDivide(gen, fieldPolynomial)
            var result = 0
            // A zero generator makes the product zero, so the loop is skipped and 0 is returned.
            if (gen != 0) {
                val msb = 1 shl highestBitIndex(fieldPolynomial)
                while (poly != 0) {
                    if ((poly and 1) == 1) result = result xor gen
                    poly = poly ushr 1
                    gen = gen shl 1
                    if (gen >= msb) gen = gen xor fieldPolynomial
                }
            }
            return result
        }

        /**
         * Standard sRGB decoding for a component in 0..1: a linear segment up to 0.04045 and a 2.4
         * power curve above it, so 0.5 maps to about 0.214.
         */
        @JvmStatic
        fun srgbToLinear(component: Float): Float =
            if (component <= 0.04045f) component / 12.92f
            else ((component + 0.055f) / 1.055f).pow(2.4f)

        /**
         * Inverse of srgbToLinear. The constants are 1/2.4, 1.055 and 0.055 at float precision, so
         * 0.214 maps back to about 0.5.
         */
        @JvmStatic
        fun linearToSrgb(component: Float): Float =
            if (component <= 0.0031308f) component * 12.92f
            else (component.toDouble().pow(0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()

        /**
         * Returns the union of both collections in first-seen order, with duplicates dropped. An
         * empty collection2 returns collection1 untouched, even when it is null or holds
         * duplicates, and a null collection1 returns collection2 itself. When collection1 already
         * is a LinkedHashSet, it is changed in place and returned, so the caller's own set grows.
         */
        @JvmStatic
        fun mergeCollections(
            collection1: Collection<*>?,
            collection2: Collection<*>,
        ): Collection<*>? {
            if (collection2.isEmpty()) return collection1
            if (collection1 == null) return collection2
            val existing = collection1 as? LinkedHashSet<Any?> ?: LinkedHashSet(collection1)
            existing.addAll(collection2)
            return existing
        }

        /**
         * Finds the last value actually reached when stepping from first towards last, by removing
         * the gap between their residues modulo the step. Step 3 from 0 to 10: 10 mod 3 = 1 and 0
         * mod 3 = 0, so 10 - 1 = 9, the end of 0, 3, 6, 9. Step -3 from 10 to 0: (1 - 0) mod 3 = 1
         * is added to 0, giving 1, the end of 10, 7, 4, 1. An empty or single-point range returns
         * last, and mod rather than rem keeps residues non-negative for negative numbers.
         */
        @JvmStatic
        fun coerceToStep(first: Int, last: Int, step: Int): Int =
            when {
                step > 0 ->
                    if (first >= last) last
                    else last - (last.mod(step) - first.mod(step)).mod(step)

                step < 0 ->
                    if (first <= last) last
                    else last + (first.mod(-step) - last.mod(-step)).mod(-step)

                else -> throw IllegalArgumentException("Step is zero.")
            }

        /**
         * Streams an org.json object into the writer key by key, recursing into nested objects and
         * arrays through name(), which returns the same writer. Only strings, numbers, booleans,
         * objects and arrays are accepted, so JSONObject.NULL or any other value throws. A
         * JSONException is rethrown as an IOException, so callers handle one type.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeJsonObject(writer: JsonWriter, json: JSONObject) {
            try {
                writer.beginObject()
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    when (val value = json[key]) {
                        is String -> writer.name(key).value(value)
                        is Number -> writer.name(key).value(value)
                        is Boolean -> writer.name(key).value(value)
                        is JSONObject -> writeJsonObject(writer.name(key), value)
                        is JSONArray -> writeJsonArray(writer.name(key), value)
                        else -> throw JSONException("unable to write field: $value")
                    }
                }
                writer.endObject()
            } catch (e: JSONException) {
                throw IOException(e)
            }
        }

        /**
         * Follows the same rules as writeJsonObject, but writes elements without names in index
         * order; an IOException from a nested writeJsonObject passes straight up.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeJsonArray(writer: JsonWriter, array: JSONArray) {
            try {
                writer.beginArray()
                for (i in 0 until array.length()) {
                    when (val element = array[i]) {
                        is String -> writer.value(element)
                        is Number -> writer.value(element)
                        is Boolean -> writer.value(element)
                        is JSONObject -> writeJsonObject(writer, element)
                        is JSONArray -> writeJsonArray(writer, element)
                        else -> throw JSONException("unable to write field: $element")
                    }
                }
                writer.endArray()
            } catch (e: JSONException) {
                throw IOException(e)
            }
        }

        /**
         * Builds a JSONObject from the reader's current object and consumes it through its end
         * token. Numbers are always read as doubles, so 3 comes back as 3.0. A JSON null or any
         * other token throws IllegalStateException with the reader left partway through, and a
         * repeated name keeps the last value because put overwrites.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun readJsonObject(reader: JsonReader): JSONObject {
            val json = JSONObject()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (reader.peek()) {
                    JsonToken.BEGIN_ARRAY -> json.put(name, readJsonArray(reader))
                    JsonToken.BEGIN_OBJECT -> json.put(name, readJsonObject(reader))
                    JsonToken.BOOLEAN -> json.put(name, reader.nextBoolean())
                    JsonToken.NUMBER -> json.put(name, reader.nextDouble())
                    JsonToken.STRING -> json.put(name, reader.nextString())
                    else -> throw IllegalStateException("unexpected json token: ${reader.peek()}")
                }
            }
            reader.endObject()
            return json
        }

        /**
         * Reads one array of strings; Android's JsonReader.nextString also accepts a number and
         * returns its text, while a nested array, an object, a boolean or a null throws.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readStringList(reader: JsonReader): ArrayList<String> {
            val list = ArrayList<String>()
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(reader.nextString())
            }
            reader.endArray()
            return list
        }

        /**
         * Array counterpart of readJsonObject, with the same double-only numbers and the same
         * failure on null tokens; the two methods recurse into each other for nesting.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun readJsonArray(reader: JsonReader): JSONArray {
            val array = JSONArray()
            reader.beginArray()
            while (reader.hasNext()) {
                when (reader.peek()) {
                    JsonToken.BEGIN_ARRAY -> array.put(readJsonArray(reader))
                    JsonToken.BEGIN_OBJECT -> array.put(readJsonObject(reader))
                    JsonToken.BOOLEAN -> array.put(reader.nextBoolean())
                    JsonToken.NUMBER -> array.put(reader.nextDouble())
                    JsonToken.STRING -> array.put(reader.nextString())
                    else -> throw IllegalStateException("unexpected json token: ${reader.peek()}")
                }
            }
            reader.endArray()
            return array
        }

        /**
         * Walks the path named by every key except the last, so for [a, b, c] it returns root.a.b
         * and never reads c. A missing or non-object step yields null, and an empty or one-key
         * array returns rootObject itself.
         */
        @JvmStatic
        fun getNestedObject(rootObject: JSONObject?, keys: Array<String>): JSONObject? {
            var currentObject = rootObject
            for (index in 0 until keys.size - 1) {
                currentObject ?: return null
                currentObject = currentObject.optJSONObject(keys[index])
            }
            return currentObject
        }

        /**
         * Returns the object stored under key, or puts a new empty one there and returns it.
         * getJSONObject also throws when the key holds a non-object value, so such a value is
         * replaced.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getOrCreateObject(json: JSONObject, key: String): JSONObject =
            try {
                json.getJSONObject(key)
            } catch (e: JSONException) {
                JSONObject().also { json.put(key, it) }
            }

        /**
         * Appends each array element, read with getString, to result in index order, or to a new
         * list when result is null. A null array returns the list untouched, and existing entries
         * are kept without removing duplicates.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(result: ArrayList<String>?, jsonArray: JSONArray?): MutableList<String> {
            val list = result ?: ArrayList()
            jsonArray ?: return list
            var index = 0
            while (true) {
                index < jsonArray.length() || break
                list.add(jsonArray.getString(index))
                index++
            }
            return list
        }


        // The one media item the phone's cast server hands the TV; callers name them cached*.
        @JvmField var cachedString: String? = null
        @JvmField var cachedUri: Uri? = null
        @JvmField var cachedBytes: ByteArray? = null
        // The Android TV session's state: set once the TV's remote channel has started, with the key
        // bytes of that start (VoiceLinkSession sends them back when voice stops).
        @JvmField @Volatile var initialized = false
        @JvmField var cachedKeyBytes: ByteArray? = null

        /**
         * Each call splits the fixed text into a new list with one entry per line, blank and
         * separator lines included, so callers may modify the result freely.
         */
        @JvmStatic
        fun getChangelogEntries(): ArrayList<String> =
            "JULY 22, 2024\n---------------------\nLatest Enhancements:\n• Introduced detailed viewing options for device settings\n• Optimized memory handling for smoother performance\n• User interface redesigned for enhanced visibility\n• Addressed crash-causing bugs to improve stability\n\nJUNE 30, 2024\n---------------------\nPerformance Improvements:\n• Usability improved for the fast forward button\nBug Fixes:\n• Connection issues resolved\n\nAPRIL 24, 2024\n---------------------\nUsability Improvements:\n• Added a way to change the language in the Settings.\n• Connection/Reconnection speed improved by 50%.\n• Keyboard now supports a larger range apps\n\nBug Fixes:\n• Fixed power off command.\n• Fixed issues when using the keyboard.\n\nAPRIL 11, 2024\n---------------------\nUsability Improvements:\n• Added more buttons to the top strip of the Touch Pad.\n• WiFi stability improved.\n\nBug Fixes:\n• Resolved a crash upon reconnection.\n\nAPRIL 8, 2024\n---------------------\nPerformance Enhancements:\n• Enhanced connection speed for quicker access.\n\nFeatures:\n• Expanded keyboard support to accommodate multiple languages.\n\nUsability Improvements:\n• Optimized keyboard behavior to open/close appropriately during searches.\n• Refined log dialog timing for better user interaction.\n• Improved reconnection process for faster and more reliable performance.\n\nBug Fixes:\n• Resolved issues with the Submit button on the keyboard.\n• Eliminated automatic clicks upon connection.\n• Minor bug fixes.\n\nMARCH 25, 2024\n---------------------\nPerformance Enhancements:\n• Enhanced connection speed.\n• Resolved connection stability issues.\nFeatures:\n• Expanded app availability.\n• Introduced new remote control functionality.\n• Deployed new remote control design.\nUsability Improvements:\n• Rectified app launch problems.\n• Upgraded reconnect screen interface.\n• Added settings control button.\n• Streamlined and unobtrusive reconnection process.\n• Implemented quick connect assistance.\n• Refined manual connection workflow.\n• Enhanced visibility of reconnection indicators.\n\nMARCH 1, 2024\n---------------------\nImprovements:\n• Enhanced multi-phone TV control capabilities.\n• Resolved connectivity issues.\n• Introduced Cast feature for contemporary TVs.\n• Enhanced Voice Command for quicker responses and compatibility with older devices.\n• Launched Quick Connect for select modern TV models.\n"
                .lines().toCollection(java.util.ArrayList())


        // Lazily creates the shared config holder and reads a string value from it.
        private fun configString(key: String): String {
            // The delegate is set before the holder is published in ConfigHolder, so later calls
            // never see it without one.
            if (ConfigHolder.multiRoleHandler == null) {
                val created = MultiRoleHandler(27, false)
                created.delegate = MultiRoleHandler.initRemoteConfig()
                ConfigHolder.multiRoleHandler = created
                MultiRoleHandler.initRemoteConfig()
            }
            val holder = ConfigHolder.multiRoleHandler!!
            // The holder's delegate must be a FirebaseRemoteConfig, or this cast fails with
            // ClassCastException; the value returned is whatever Remote Config currently holds for
            // key.
            return (holder.delegate as FirebaseRemoteConfig).getValue(key).asString()
        }

        @JvmStatic
        @Throws(
            IOException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class,
            InvalidKeyException::class,
            InvalidAlgorithmParameterException::class,
        )
        /**
         * Opens remotes/dirs/<label>/<name>, where the file name comes from the sets_holder config
         * value, and wraps it in a stream that decrypts as it is read. The cipher type, key and IV
         * come from the cached getters, so every asset uses the same settings. The caller owns the
         * returned stream and must close it, and faults in the ciphertext show up while reading
         * rather than here.
         */
        fun openEncryptedAsset(remoteNode: Metadata): CipherInputStream {
            val dir = configString("sets_holder")
            val input = AppContext.getContext().assets
                .open("remotes/dirs/${remoteNode.label}/$dir")
            // An asset stream that is already buffered is used as is; otherwise an 8 KB buffer is
            // added.
            val buffered = input as? BufferedInputStream ?: BufferedInputStream(input, 8192)
            val cipher = Cipher.getInstance(getCipherType())
            val key = getSecretKey()
            // The IV is built once from the props' v bytes and then shared with decryptAsset.
            if (ivSpec == null) ivSpec = IvParameterSpec(getRemoteProps().v)
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
            return CipherInputStream(buffered, cipher)
        }

        @JvmStatic
        fun decryptAsset(node: Metadata): ByteArray {
            val dir = configString("sets_holder")
            val input = AppContext.getContext().assets
                .open("remotes/dirs/${node.label}/$dir")
            val bytes = BufferedInputStream(input).use { it.readBytes() }
            val cipher = Cipher.getInstance(getCipherType())
            val key = getSecretKey()
            if (ivSpec == null) ivSpec = IvParameterSpec(getRemoteProps().v)
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
            return cipher.doFinal(bytes)
        }

        @JvmStatic
        fun loadRemoteLayout(node: Metadata): RemoteBank? {
            try {
                val fileName = configString("conn_made")
                val input = AppContext.getContext().assets.open("remotes/dirs/" + node.label + "/" + fileName)
                val bytes = input.use { GZIPInputStream(it).use { gzip -> gzip.readBytes() } }
                // Any parse failure is folded into null here, so the single check below reports
                // it.
                val document: Document? = try {
                    DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(ByteArrayInputStream(bytes))
                        .also { it.documentElement.normalize() }
                } catch (ex: Exception) {
                    null
                }
                if (document == null) {
                    throw Exception("No late connections!")
                }
                if (CoreUtils.elementsByTagName(document, "rect").size != 0) {
                    return null
                }
                // The first keys element must exist. Each key child maps its name attribute to its
                // collapsed text, and a repeated name keeps the later text.
                val keyElements = CoreUtils.getChildElements(CoreUtils.elementsByTagName(document, "keys")[0] as Element, "key")
                val keys = HashMap<String, Any?>()
                for (item in keyElements) {
                    val element = item as Element
                    keys[element.getAttribute("name")] = CoreUtils.getCollapsedText(element)
                }
                val remote = CoreUtils.elementsByTagName(document, "remote")[0] as Element
                // width and height must be plain integer attributes; anything else throws
                // NumberFormatException, which this method does not catch.
                val width = remote.getAttribute("width").toInt()
                val height = remote.getAttribute("height").toInt()
                // The external-TV panel's button store; for set-top-box remotes the TV keys take
                // the patterns of the TV last picked on the panel. The keys' texts are Strings.
                @Suppress("UNCHECKED_CAST")
                PelraTroButtons.setupTvButtons(node.owner, keys as HashMap<String, String>)
                return RemoteBank(keys, width, height, bytes)
            } catch (ex: FileNotFoundException) {
                FirebaseCrashlytics.getInstance().log("RNR: remote is missing. Returning null")
                return null
            }
        }

        /**
         * Reads the Cipher transformation name from the sets_holder_type config value once and
         * reuses it on every later call.
         */
        @JvmStatic
        fun getCipherType(): String {
            if (cipherType == null) {
                cipherType = configString("sets_holder_type")
            }
            return cipherType!!
        }

        /**
         * Builds the key spec once from the props' k bytes and the algorithm named by
         * sets_holder_buf; later calls return that same spec.
         */
        @JvmStatic
        fun getSecretKey(): SecretKeySpec {
            if (secretKeySpec == null) {
                val key = getRemoteProps().k
                if (keyAlgorithm == null) {
                    keyAlgorithm = configString("sets_holder_buf")
                }
                secretKeySpec = SecretKeySpec(key, keyAlgorithm!!)
            }
            return secretKeySpec!!
        }

        /**
         * Parses the sets_holder_properties config value with Gson into a RemotePropsHolder once;
         * its v and k fields feed the IV and the key.
         */
        @JvmStatic
        fun getRemoteProps(): RemotePropsHolder {
            if (remotePropsHolder == null) {
                if (gson == null) gson = Gson()
                if (propsKey == null) {
                    propsKey = configString("sets_holder_properties")
                }
                remotePropsHolder = gson!!.fromJson(propsKey!!, RemotePropsHolder::class.java)
            }
            return remotePropsHolder!!
        }

        /**
         * Creates the shared controller on the first call that has a non-null context, then
         * returns it whatever context is passed; a null context before that returns null. The
         * class-level lock keeps two threads from building two controllers.
         */
        @JvmStatic
        fun getAudioController(context: Context?): d? {
            return synchronized(RemoteUtils::class.java) {
                if (audioController == null && context != null) {
                    val handler = AudioFocusHandler()
                    handler.audioManager = context.getSystemService("audio") as AudioManager?
                    handler.focusState = 100
                    audioController = d(handler)
                }
                audioController
            }
        }

        /**
         * These cache fields are set by the getters above only while null, and nothing here clears
         * them, so config values stay fixed once used.
         */
        @JvmField var ivSpec: IvParameterSpec? = null
        @JvmField var cipherType: String? = null
        @JvmField var secretKeySpec: SecretKeySpec? = null
        @JvmField var keyAlgorithm: String? = null
        @JvmField var gson: Gson? = null
        @JvmField var remotePropsHolder: RemotePropsHolder? = null
        /**
         * Holds the raw sets_holder_properties text that getRemoteProps parses.
         */
        @JvmField var propsKey: String? = null
        /**
         * The shared controller from getAudioController, which reads and sets it only under the
         * class lock.
         */
        @JvmField var audioController: d? = null
    }
}
