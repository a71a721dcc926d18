// The class as the first commit has it, lines unchanged, but for the key constructor and the cast
// members, which stand in CompositeHelper.kt with the members the IR remotes and cast screens use. It stays out of the build (see README.md).
package cast

import adconfig.AdFlags
import adlog.AdLog
import adoverlay.AdOverlay
import adsinternal.AdsServices
import analytics.AnalyticsConnectorImpl
import android.content.ContentResolver
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import appcheck.AppCheckTokenResult
import appcomponents.AppComponent
import assetactions.AssetClickListener
import binaryclass.AnnotationArgumentVisitor
import binaryclass.AnnotationArrayArgumentVisitor
import app.media.list.CastMediaFragment
import castshared.MediaAsset
import cleanup.CacheCleaner
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.j_2
import com.bumptech.glide.load.data.m_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.ads.zzaqf
import com.google.android.gms.internal.ads.zzaqk
import com.google.android.gms.internal.ads.zzbdc
import com.google.android.gms.internal.ads.zzcai
import com.google.android.gms.internal.ads.zzcgu
import com.google.android.gms.internal.ads.zzgcx
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import constants.ClassLiteralValue
import counters.Counter
import crashlytics.AnalyticsEventReceiver
import crashreports.ReportController
import crashreports.SendReportsTask
import crashsettings.AppSettings
import fidoapi.FidoApi
import fidoapi.FidoResultCallback
import fidooptions.FidoRequestOptions
import firebasecore.FirebaseApp
import header.HeaderAnnotationVisitor
import header.HeaderKind
import header.MetadataArrayVisitor
import imageheader.HeaderReader
import app.inject.InstanceFactory
import injection.Provider
import keyevent.NormalKeyEvent
import keys.KeySegment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import measurement.EventLogger
import measurement.MeasurementRuntime
import measurement.MeasurementService
import modelloaders.AssetFetcherFactory
import modelloaders.AssetResourceLoader
import modelloaders.LocalUriFactory
import modelloaders.ModelLoader
import modelloaders.ModelLoaderFactory
import modelloaders.MultiModelLoaderFactory
import modelloaders.UriLoader
import names.ClassId
import names.Name
import navigation.NavigationScreen
import pings.PingUtil
import app.remote.assets.RemoteUtils
import runnables.LogEventRunnable
import signals.SignalGenerator
import signals.SignalWebView
import toggles.ToggleCallback
import toggles.ToggleListener
import toggles.ToggleScreen
import java.io.InputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * One class serves as many small callbacks: the type and target set by the constructor decide
 * which interface methods apply. Each method casts target to the kind it expects, so calling a
 * method meant for another kind throws ClassCastException. encrypt replaces target with its own
 * key words, so a helper must not be used for anything else after encrypt is called.
 */
class CompositeHelper private constructor(val type: Int, var target: Any?) :
    AssetClickListener, RemoteCall<zzp, Any?>, ModelLoaderFactory, AssetFetcherFactory, LocalUriFactory, zzcgu,
    zzaqf, HeaderReader, Counter, zzgcx<SignalWebView>, Continuation<AppCheckTokenResult, Uri>, Provider,
    ToggleListener, ToggleCallback, CacheCleaner, AnnotationArgumentVisitor, AnalyticsEventReceiver,
    SuccessContinuation<AppSettings, Void>, com.google.android.gms.common.internal.e {

    /**
     * Type 20 with a fresh counter at zero, which increment adds one to on each call.
     */
    constructor() : this(20, AtomicLong())

    /**
     * Type 1 keeping only the options for accept; the api argument is dropped.
     */
    constructor(api: FidoApi, options: FidoRequestOptions) : this(1, options)

    /**
     * Type 26 keeping the task for then(settings); the text argument is dropped.
     */
    constructor(task: SendReportsTask, text: String) : this(26, task)

    /**
     * Same as the private constructor with the arguments swapped, so callers can pick any type and
     * target.
     */
    constructor(target: Any?, type: Int) : this(type, target)

    override fun a(): Boolean {
        return true
    }

    /**
     * Wraps the completion source in a FidoResultCallback and hands it to the client's service,
     * together with the options held in target.
     */
    override fun accept(client: zzp, source: TaskCompletionSource<Any?>) {
        val callback = FidoResultCallback(source)
        (client.service as zzs).zzc(callback, target as FidoRequestOptions)
    }

    override fun readUInt16(): Int {
        // Big-endian: the first byte read becomes the high byte, so 0x12 then 0x34 give 0x1234;
        // end of stream at either read throws through readUInt8.
        return readUInt8().toInt() shl 8 or readUInt8().toInt()
    }

    override fun build(uri: Uri): DataFetcher<*> {
        return m_2(1, uri, target as ContentResolver)
    }

    /**
     * Keeps reading into buffer from offset 0 until byteCount bytes are in or the stream ends,
     * since one InputStream.read may return fewer bytes than asked.
     */
    override fun read(byteCount: Int, buffer: ByteArray): Int {
        var totalRead = 0
        var lastRead = 0
        while (totalRead < byteCount) {
            lastRead = (target as InputStream).read(buffer, totalRead, byteCount - totalRead)
            if (lastRead == -1) {
                break
            }
            totalRead += lastRead
        }
        // Throws only when nothing was read and the stream ended; a partial read such as 3 of 8
        // bytes returns 3, and a byteCount of 0 returns 0 without throwing.
        if (totalRead == 0 && lastRead == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return totalRead
    }

    override fun increment() {
        (target as AtomicLong).getAndAdd(1L)
    }

    override fun get(): Any {
        // Target must be an InstanceFactory whose instance is the FirebaseApp, or the casts throw.
        val firebaseApp = (target as InstanceFactory).instance as FirebaseApp
        return AppComponent.create(firebaseApp)
    }

    /**
     * Returns the next byte as 0 to 255; end of stream throws instead of returning -1.
     */
    override fun readUInt8(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return read.toShort()
    }

    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<*> {
        return j_2(assetManager, assetPath, 1)
    }

    /**
     * Type 3 expects an AssetManager in target and passes this as the fetcher factory. Type 4
     * expects Resources and asks the multi-factory for a Uri to AssetFileDescriptor loader. Every
     * other type wraps this in a UriLoader.
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader {
        when (type) {
            3 -> {
                val assetManager = target as AssetManager
                return AssetResourceLoader(assetManager, this)
            }
            4 -> {
                val uriLoader = factory.build(Uri::class.java, AssetFileDescriptor::class.java)
                val resources = target as Resources
                return AssetResourceLoader(resources, uriLoader)
            }
            else -> return UriLoader(this)
        }
    }

    override fun onEvent(bundle: Bundle) {
        (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", bundle)
    }

    override fun visitEnd() {}

    /**
     * Fills the header visitor in target from one metadata annotation argument. A value of the
     * wrong type, or an empty string for xs, leaves the field as it was, and unknown keys are
     * ignored.
     */
    override fun visit(name: Name, value: Any?) {
        val key = name.asString()
        val isKind = "k" == key
        val visitor = target as HeaderAnnotationVisitor
        if (isKind) {
            if (value is Int) {
                // A kind id missing from the lookup table becomes UNKNOWN rather than null.
                visitor.headerKind = HeaderKind.entryById[value] ?: HeaderKind.UNKNOWN
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                visitor.metadataVersion = value
            }
        } else if ("xs" == key) {
            if (value is String && value.isNotEmpty()) {
                visitor.extraString = value
            }
        } else if ("xi" == key) {
            if (value is Int) {
                visitor.extraInt = value
            }
        } else if ("pn" == key && value is String && value.isNotEmpty()) {
            // The package name is not kept.
        }
    }

    /**
     * Nested annotations, class literals and enum values in the header are not read.
     */
    override fun visitAnnotation(classId: ClassId, name: Name): AnnotationArgumentVisitor? {
        return null
    }

    override fun visitClassLiteral(name: Name, value: ClassLiteralValue) {}

    override fun visitEnum(name: Name, enumClassId: ClassId, entryName: Name) {}

    // Encrypts the data in 64-bit blocks with 32 TEA-style rounds; the first word holds the data length.
    fun encrypt(data: ByteArray, key: ByteArray?): ByteArray {
        // The key must be non-null and at least 16 bytes long; otherwise a RuntimeException is
        // thrown before any state changes.
        if (key == null) {
            throw RuntimeException("Invalid key: Key was null")
        }
        if (key.size < 16) {
            throw RuntimeException("Invalid key: Length was less than 16 bytes")
        }
        // The four key words are kept in target, replacing whatever the constructor stored there,
        // and each round reads them back from it.
        target = IntArray(4)
        var offset = 0
        for (index in 0 until 4) {
            val keyWords = target as IntArray
            // Each key word is built little-endian from four bytes, so bytes 01 02 03 04 give
            // 0x04030201; bytes after the first 16 are never read.
            val lowBytes = ((key[offset + 1].toInt() and 0xff) shl 8) or (key[offset].toInt() and 0xff)
            val threeBytes = lowBytes or ((key[offset + 2].toInt() and 0xff) shl 16)
            val lastIndex = offset + 3
            offset += 4
            keyWords[index] = ((key[lastIndex].toInt() and 0xff) shl 24) or threeBytes
        }
        // One word holds the length, plus two words for each started 8-byte block. So 10 bytes
        // give 2 blocks, 5 words and 20 output bytes, while empty data gives 1 word and 4 bytes.
        val wordCount = (data.size / 8 + (if (data.size % 8 == 0) 0 else 1)) * 2 + 1
        val words = IntArray(wordCount)
        words[0] = data.size
        if (wordCount > 1) {
            words[1] = 0
        }
        var shift = 24
        var wordIndex = 1
        // Data bytes are packed big-endian from words[1] on, the first byte going into the top 8
        // bits; unused bytes in the last block stay zero.
        for (i in data.indices) {
            words[wordIndex] = words[wordIndex] or ((data[i].toInt() and 0xff) shl shift)
            if (shift == 0) {
                wordIndex++
                if (wordIndex < wordCount) {
                    words[wordIndex] = 0
                }
                shift = 24
            } else {
                shift -= 8
            }
        }
        // Each pair of words from index 1 on is one block; words[0], the length, is never mixed
        // and is written out as is.
        var block = 1
        while (block < wordCount) {
            var left = words[block]
            val next = block + 1
            var right = words[next]
            var sum = 0
            for (round in 0 until 32) {
                sum -= 1640531527
                val keyWords = target as IntArray
                // left mixes in key words 0 and 1 using right from the previous round, then right
                // mixes in key words 2 and 3 using the left just computed.
                left += (((right shl 4) + keyWords[0]) xor right) + (sum xor (right ushr 5)) + keyWords[1]
                right += (((left shl 4) + keyWords[2]) xor left) + (sum xor (left ushr 5)) + keyWords[3]
            }
            words[block] = left
            words[next] = right
            block += 2
        }
        val outputSize = wordCount * 4
        val output = ByteArray(outputSize)
        var outputWord = 0
        var byteInWord = 0
        for (i in 0 until outputSize) {
            // Every word, the length included, is written high byte first, matching the big-endian
            // packing of the input.
            output[i] = ((words[outputWord] shr (24 - byteInWord * 8)) and 0xff).toByte()
            if (++byteInWord == 4) {
                outputWord++
                byteInWord = 0
            }
        }
        return output
    }

    override fun visitArray(name: Name): AnnotationArrayArgumentVisitor? {
        val key = name.asString()
        // The d1 and d2 arrays go to visitors indexed 0 and 1; any other array is skipped by
        // returning null.
        if ("d1" == key) {
            return MetadataArrayVisitor(this, 0)
        }
        if ("d2" == key) {
            return MetadataArrayVisitor(this, 1)
        }
        return null
    }

    /**
     * Returns null when target is null or the screen's binding is null.
     */
    fun getRootLayout(): ConstraintLayout? {
        val screen = target as NavigationScreen?
        if (screen != null) {
            val binding = screen.binding
            if (binding != null) {
                return binding.root
            }
        }
        return null
    }

    /**
     * Target must be a ToggleScreen; the toggle is set through its controller under the screen's
     * own id.
     */
    fun setToggled(toggled: Boolean) {
        val screen = target as ToggleScreen
        screen.toggleController.setToggled(screen.toggleId, toggled)
    }

    /**
     * Returns how many bytes were actually skipped, which is at most total; a negative total skips
     * nothing.
     */
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            // When skip makes no progress, reading one byte tells a stalled stream from its end.
            // End of stream stops the loop early, so skipping 100 bytes of a 40-byte stream
            // returns 40.
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return total - remaining
    }

    /**
     * Returns false if target or the host callback is null, or if the navigation_select event
     * gives a non-null result. Only a null result binds the top bar to this helper and clears
     * loading.
     */
    suspend fun selectNavigation(): Boolean {
        val screen = target as NavigationScreen? ?: return false
        val hostCallback = com.google.android.gms.internal.ads.d.a(screen) ?: return false
        val result = hostCallback.sendKeyEventForResult(NormalKeyEvent("navigation_select"))
        if (result != null) {
            return false
        }
        val topBar = hostCallback.topBarView()
        if (topBar != null) {
            topBar.bind(true, this)
        }
        hostCallback.setLoading(false)
        return true
    }

    override fun then(settings: AppSettings?): Task<Void> {
        // With no settings, returns a task that is already done, so the caller's chain still
        // completes, but no reports are sent.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult(null)
        }
        val controller = (target as SendReportsTask).controller
        // Tasks.whenAll gives one task that completes once both the pending-report send and the
        // session coordinator's send have completed.
        return Tasks.whenAll(
            ReportController.sendPendingReports(controller),
            controller.sessionCoordinator.sendReports(controller.worker.executor, null)
        )
    }

    /**
     * On success the token goes into the URI fragment as fac=. This happens even when the result
     * carries an error, which is only logged. On failure the URI comes back unchanged, and the
     * exception is asserted non-null.
     */
    override fun then(task: Task<AppCheckTokenResult>): Uri {
        val builder = (target as Uri).buildUpon()
        if (task.isSuccessful) {
            val result = task.result
            val error = result.error
            if (error != null) {
                Log.w(
                    "RecaptchaActivity",
                    "Error getting App Check token; using placeholder token instead. Error: " + error
                )
            }
            builder.fragment("fac=" + result.token)
        } else {
            Log.e("RecaptchaActivity", "Unexpected error getting App Check token: " + task.exception!!.message)
        }
        return builder.build()
    }

    fun logEvent(appId: String?, name: String?, params: Bundle?) {
        when (type) {
            // Type 12 accepts only an empty appId, logging an _err event with origin auto at the
            // current time; a non-empty appId throws.
            12 -> {
                val empty = TextUtils.isEmpty(appId)
                val logger = target as EventLogger
                if (!empty) {
                    throw IllegalStateException("Unexpected call on client side")
                }
                logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
            }
            else -> {
                // Other types need an appId. Without one, the event is not posted: a warning is
                // logged when a runtime exists, and nothing is logged otherwise. With one, the
                // event is posted to the service's worker as a runnable.
                val empty = TextUtils.isEmpty(appId)
                val service = target as MeasurementService
                if (empty) {
                    val runtime = service.runtime
                    if (runtime != null) {
                        val log = runtime.log
                        MeasurementRuntime.checkInitialized(log)
                        log.warning.log(name, "AppId not known when logging event")
                    }
                } else {
                    service.worker().post(LogEventRunnable(this, appId, name, params, 9))
                }
            }
        }
    }

    override fun zza(response: zzaqk) {
        (target as zzcai).zzd(response)
    }

    /**
     * Reports and pings the failure, then may retry initializeWebView. It retries only when the
     * zzjV flag is on, initialization has not yet succeeded, and the count read before
     * incrementing is below the zzjW value. With that value at 3, counts 0, 1 and 2 retry, and a
     * fourth failure stops.
     */
    override fun zza(error: Throwable) {
        AdsServices.instance.errorReporter.zzw(error, "SignalGeneratorImpl.initializeWebViewForSignalCollection")
        val generator = target as SignalGenerator
        val retryCount = generator.retryCount
        PingUtil.send(
            generator.pingSender, "sgf", Pair("sgf_reason", error.message), Pair("se", "query_g"),
            Pair("ad_format", "BANNER"), Pair("rtype", 6.toString()), Pair("scar", "true"),
            Pair("sgi_rn", retryCount.get().toString())
        )
        AdLog.error("Failed to initialize webview for loading SDKCore. ", error)
        val flags = AdFlags.instance
        if (flags.registry.zzb(zzbdc.zzjV) && !generator.initialized.get()) {
            val attempt = retryCount.getAndIncrement()
            if (attempt < flags.registry.zzb(zzbdc.zzjW)) {
                generator.initializeWebView()
            }
        }
    }

    /**
     * All arguments are ignored; only the overlay's web view, when present, is acted on.
     */
    override fun zza(enabled: Boolean, code: Int, message: String?, detail: String?) {
        val webView = (target as AdOverlay).webView
        if (webView != null) {
            webView.zzaa()
        }
    }

    /**
     * Setting initialized blocks further retries in zza(error); with zzjV off, nothing happens
     * beyond the log line.
     */
    override fun zzb(result: SignalWebView?) {
        AdLog.info("Initialized webview successfully for SDKCore.")
        if (AdFlags.instance.registry.zzb(zzbdc.zzjV)) {
            val generator = target as SignalGenerator
            PingUtil.send(
                generator.pingSender, "sgs", Pair("se", "query_g"), Pair("ad_format", "BANNER"),
                Pair("rtype", 6.toString()), Pair("scar", "true"),
                Pair("sgi_rn", generator.retryCount.get().toString())
            )
            generator.initialized.set(true)
        }
    }
}
