// The parts of MultiRoleHandler.kt whose dependencies are not in the build yet (the kinds that
// copy library internals); this file stays out of the build (see README.md) until they are.
// The class header with its interfaces, the companion's cached provider, the original
// initRemoteConfig (Firebase internals; MultiRoleHandler.kt calls the public API instead), and
// the other constructors and members.
package app.remotecontrol

import load.CacheKeyUpdater
import load.Encoder
import load.Options
import core.ArrayPool
import content.ContextLoader
import firebase.FirebaseApp
import firebase.TaskContinuation
import adsclient.AdsFlags
import model.CachingModelLoader
import model.ModelCache
import model.ModelLoader
import model.ModelLoaderFactory
import model.MultiModelLoaderFactory
import items.Item
import flowutil.ChannelSender
import measurement.ConsentSource
import measurement.ConsentType
import measurement.LogWriter
import measurement.MeasurementLogBridge
import measurement.MeasurementRuntime
import remoteconfig.ConfigSettings
import remoteconfig.ConfigTask
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigComponent
import configstore.ConfigContainer
import configstore.FetchHandler
import discovery.DiscoveryHandle
import discovery.DiscoveryListener
import discovery.DiscoveryResult
import grpc.Metadata
import fragments.Fragment
import fragments.FragmentCallback
import settings.CorruptionFallback
import settings.DataStoreFileProducer
import annotations.AnnotationArgumentVisitor
import annotations.AnnotationArrayArgumentVisitor
import connector.DeviceConnector
import bytestring.ByteString
import bytestring.RopeByteString
import crypto.FallbackProvider
import ads.GmaSession
import adsevents.EventDispatch
import lru.SizedCache
import loaders.CacheBackedLoader
import uei.Device
import uei.IrSignal
import okhttp.ClientStream
import okhttp.ClientStreamState
import encoding.BaseEncoding
import perfmark.PerfMark
import executors.DirectExecutor
import identity.DeviceIds
import devices.DeviceAttributes
import devices.DeviceVerifier
import storage.Store
import keys.SavedDeviceKey
import controller.Controller
import services.DiscoveredService
import names.ClassId
import names.Name
import constants.ClassLiteralValue
import visitors.ArrayValueCollector
import reporting.SendReportsTask
import crashsettings.AppSettings
import crashlytics.CrashlyticsController
import adsmodel.AdPayload
import shared.Message
import inject.Factory
import app.inject.InstanceFactory
import android.content.Context
import android.content.res.Resources
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.android.gms.common.internal.I_2
import com.google.android.gms.internal.ads.zzbct
import com.google.android.gms.internal.ads.zzbdc
import com.google.android.gms.internal.ads.zzcad
import com.google.android.gms.internal.ads.zzdel
import com.google.android.gms.internal.ads.zzftr
import com.google.android.gms.internal.ads.zzfts
import com.google.android.gms.internal.ads.zzgcx
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.EnumMap
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Stack
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class MultiRoleHandler : ModelLoaderFactory, Encoder, zzfts, CacheKeyUpdater, zzr, DiscoveryListener, FragmentCallback, zzgcx, Continuation<Any?, Any?>, Factory, AnnotationArgumentVisitor, SuccessContinuation<Any?, Any?> {
    companion object {
        @JvmField
        @Volatile
        var cachedProvider: FallbackProvider? = null
        @JvmStatic
        fun initRemoteConfig(): RemoteConfig {
            val remoteConfig = (FirebaseApp.getInstance().get(RemoteConfigComponent::class.java) as RemoteConfigComponent).getDefault()
            val settingsBuilder = ConfigSettings(0)
            val backoffDurations = FetchHandler.BACKOFF_DURATIONS
            // Fetched values are treated as fresh for one hour (3600 s).
            settingsBuilder.minimumFetchIntervalSeconds = 3600L
            val settings = ConfigSettings(settingsBuilder)
            // The settings are applied asynchronously on the config executor and are not awaited.
            Tasks.call(remoteConfig.executor, ConfigTask(0, remoteConfig, settings))
            val context = remoteConfig.context
            // ... the defaults XML is read into defaults as in MultiRoleHandler.kt's initRemoteConfig ...
            val container: ConfigContainer
            try {
                val builder = ConfigContainer.newBuilder()
                builder.configsJson = JSONObject(defaults as Map<*, *>)
                container = builder.build()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                Tasks.forResult<Any?>(null)
                // If the defaults cannot become JSON, the config is returned with no defaults
                // applied.
                return remoteConfig
            }
            // The defaults are written asynchronously, so the config is returned before the write
            // finishes.
            remoteConfig.defaultsCache.put(container).onSuccessTask(DirectExecutor.INSTANCE, TaskContinuation(7))
            return remoteConfig
        }
    }

    // The kind of object held in delegate depends on the role type
    constructor(type: Int) {
        this.type = type
        delegate = when(type) {
            24 -> LinkedHashMap<Any, Any>()
            10 -> ConcurrentHashMap<Any, Any>().also { AtomicInteger(0) }
            // Eight bytes hold exactly one long, as update needs.
            11 -> ByteBuffer.allocate(8)
            29 -> Stack<Any>()
            12 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            6 -> Vector<Any>()
            4 -> ModelCache(7)
            8 -> SizedCache(5)
            else -> {
                // Prefer an installed "BC" provider, else a lazily created shared fallback
                val provider: Provider? = synchronized(MultiRoleHandler::class.java) {
                    if (Security.getProvider("BC") != null) {
                        Security.getProvider("BC")
                    } else if (cachedProvider != null) {
                        cachedProvider
                    } else {
                        cachedProvider = FallbackProvider()
                        cachedProvider
                    }
                }
                provider
            }
        }
    }


    constructor(context: Context) {
        this.type = 3
        delegate = ContextLoader(context, 0)
    }


    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        this.type = 12
        // A copy is kept, so later changes to the caller's map do not reach this handler.
        val copy = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        delegate = copy
        copy.putAll(map)
    }

    override fun build(factory: MultiModelLoaderFactory): ModelLoader = when(type) {
        // Every other type casts delegate to SizedCache, which only type 8 sets up.
        4 -> CachingModelLoader(delegate as ModelCache, 1)
        else -> CacheBackedLoader(delegate as SizedCache)
    }

    override fun encode(data: Any?, file: File?, options: Options): Boolean {

        val stream = data as InputStream
        val arrayPool = delegate as ArrayPool
        // A 64 KiB buffer is borrowed from the pool and always returned in finally, even on
        // failure. The input stream is never closed here.
        val buffer = arrayPool.get(65536, ByteArray::class.java) as ByteArray
        var didSucceed = false
        var os: OutputStream? = null
        try {
            // A file that cannot be opened throws an IOException subclass, so encode returns
            // false.
            os = FileOutputStream(file)
            var read: Int
            while (stream.read(buffer).also { read = it } != -1) {
                os.write(buffer, 0, read)
            }
            // Closing inside try makes a failed flush on close count as failure. The second close
            // in finally only covers early exits.
            os.close()
            didSucceed = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
        return didSucceed
    }

    override fun update(bA: ByteArray, value: Any?, msgDig: MessageDigest) {
        val frameTime = value as Long
        msgDig.update(bA)
        synchronized(delegate as ByteBuffer) {
            (delegate as Buffer).position(0)
            msgDig.update((delegate as ByteBuffer).putLong(frameTime).array())
        }
    }

    override fun visitArray(key: Name): AnnotationArrayArgumentVisitor? = if ("b" == key.asString()) ArrayValueCollector(this, 2) else null
    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationArgumentVisitor? = null
    override fun finish() {}
    override fun visitEnum(name: Name?, enumClassId: ClassId?, entryName: Name?) {}
    override fun visit(name: Name?, value: Any?) {}
    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue?) {}

    override fun onDiscoveryLoopCompleted(handle: DiscoveryHandle, attempt: Int, result: DiscoveryResult) {
        println("Service discovery loop completed: $attempt")
    }
    override suspend fun onDiscoveryLoopStarting(handle: DiscoveryHandle, attempt: Int) {
        println("Service discovery loop will start: $attempt")
    }
    override suspend fun onDeviceResolved(handle: DiscoveryHandle, service: SavedContactableDevice, request: DiscoveredService, flag: Boolean) {
        val activity = delegate as ConnectionActivity? ?: return
        val session = activity.connectionSession ?: return
        val connectedId = session.connectedDeviceId()
        // Only reconnect when the resolved device is the one already in use
        if (connectedId != DeviceIds.idOf(service)) return
        DeviceConnector.connect(activity, service, session, flag)
    }
    override suspend fun onServiceFound(handle: DiscoveryHandle, request: DiscoveredService) {
        val activity = delegate as ConnectionActivity? ?: return
        val session = activity.connectionSession ?: return
        // Each step returns silently unless the service matches the connected one, a saved device
        // exists and it verifies.
        if (session.connectedServiceId() != request.serviceId) return
        val device = Store.read(SavedDeviceKey.INSTANCE) as SavedContactableDevice? ?: return
        if (!DeviceVerifier.verify(device, request.name, request.details)) return
        val attributes = request.attributes() ?: return
        DeviceAttributes.save(device, attributes)
    }
    override fun get(): Any {
        val context = (delegate as InstanceFactory).instance as Context
        val store: DataStore<*>? = PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(CorruptionFallback.INSTANCE),
            produceFile = DataStoreFileProducer(context, 0)
        )
        // A null store is reported as an exception, never returned to the caller.
        if (store == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return store
    }
    fun getLong(key: String): Long {
        val value = (delegate as RemoteConfig).getValue(key)
        // Source 0 yields 0 without parsing. Other values are trimmed first, so " 42 " gives 42,
        // while "4.2" throws IllegalArgumentException.
        if (value.source == 0) {
            return 0L
        } else {
            val configString = value.asString().trim()
            try {
                return java.lang.Long.valueOf(configString)
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("[Value: " + configString + "] cannot be converted to a long.", e)
            }
        }
    }
    override fun zza(notificationOverlayLoadApiEvent: zzftr) {
        val callerManagedGmaSession = delegate as GmaSession
        if (!TextUtils.isEmpty(notificationOverlayLoadApiEvent.zzb())) {
            val zzlK: zzbct = zzbdc.zzlK
            // The session id is copied only when the event carries a non-empty id and the flag
            // reads false.
            if (!(AdsFlags.instance.flagReader.zzb(zzlK) as Boolean)) {
                callerManagedGmaSession.sessionId = notificationOverlayLoadApiEvent.zzb()
            }
        }
        when (notificationOverlayLoadApiEvent.zza()) {
            // Any code not listed here leaves the session untouched and dispatches nothing.
            8157 -> {
                callerManagedGmaSession.sessionId = null
                callerManagedGmaSession.sessionData = null
                callerManagedGmaSession.active = false
            }

            8155 -> {
                val map = HashMap<String, String>()
                zzcad.zzf.execute(EventDispatch(callerManagedGmaSession, "onLMDOverlayClose", map, 0))
            }

            8152 -> {
                val map = HashMap<String, String>()
                zzcad.zzf.execute(EventDispatch(callerManagedGmaSession, "onLMDOverlayOpened", map, 0))
            }

            8153 -> {
                val map = HashMap<String, String>()
                zzcad.zzf.execute(EventDispatch(callerManagedGmaSession, "onLMDOverlayClicked", map, 0))
            }

            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                // The numeric code itself is sent as the error value.
                map["error"] = notificationOverlayLoadApiEvent.zza().toString()
                zzcad.zzf.execute(EventDispatch(callerManagedGmaSession, "onLMDOverlayFailedToOpen", map, 0))
            }
        }
    }
    override fun zza(e: Throwable) { (delegate as zzdel).zzb(e.message) }
    override fun zzb(t: Any?) { (delegate as zzdel).zza(t as AdPayload?) }

    override fun zza(level: Int, message: String, args: List<*>, isService: Boolean, isInternal: Boolean) {
        val bridge = delegate as MeasurementLogBridge
        val logger = (bridge.runtime as MeasurementRuntime).logger
        MeasurementRuntime.ensureInitialized(logger)

        // Levels arrive as 1-based indexes: debug, error, info, verbose, warning
        val messageCreator: LogWriter = when (level - 1) {
            0 -> logger.debug
            // The service variant wins over the internal one. The plain logger is used only when
            // neither flag is set.
            1 -> if (isService) logger.serviceError else if (!isInternal) logger.error else logger.internalError
            3 -> logger.verbose
            4 -> if (isService) logger.serviceWarning else if (!isInternal) logger.warning else logger.internalWarning
            else -> logger.info
        }

        // With one argument, the argument is passed before the message. With zero or more than
        // three arguments, only the message is logged and the arguments are dropped.
        when (args.size) {
            1 -> messageCreator.logOneArg(args[0], message)
            2 -> messageCreator.logTwoArgs(message, args[0], args[1])
            3 -> messageCreator.logThreeArgs(message, args[0], args[1], args[2])
            else -> messageCreator.log(message)
        }
    }

    override fun then(task: Task<Any?>): Any? = (delegate as com.bumptech.glide.d).run {
        if (task.isSuccessful) U(task.result as String)
        else {
            val exception = task.exception
            I_2.i(exception)
            Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - ${exception?.message}\n\n Failing open with a fake token.")
            U("NO_RECAPTCHA")
        }
    }
    override fun then(previous: Any?): Task<Any?> {
        val appSettingsData = previous as AppSettings?
        return when (appSettingsData) {
            // Without settings no cached reports are sent, yet the chain still completes
            // successfully.
            null -> {
                Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
                Tasks.forResult(null)
            }
            else -> {
                val reportTask = delegate as SendReportsTask
                CrashlyticsController.logAnalyticsAppExceptionEvents(reportTask.controller as CrashlyticsController)
                val obj = reportTask.controller as CrashlyticsController
                obj.reportingCoordinator.sendReports(obj.backgroundWorker.executor, null)
                // trySetResult does not throw if the result was already set.
                obj.unsentReportsHandled.trySetResult(null)
                Tasks.forResult(null)
            }
        }
    }

    fun getItem(i: Int): Item = (delegate as Vector<Item>).elementAt(i)
    fun addItem(e: Item) { (delegate as Vector<Item>).addElement(e) }

    fun takeStream(): InputStream? {
        // The stream is handed over once. A second call returns null.
        val streamCopy = delegate as InputStream?
        delegate = null
        return streamCopy
    }

    // Pushes balanced pieces onto the stack, merging smaller neighbours by depth bin
    fun addRope(rope: ByteString) {
        if (rope.isBalanced()) {
            val length = rope.size()
            val minLengths = RopeByteString.minLengthByDepth
            // binarySearch returns -(insertion point) - 1 on a miss, so this turns that into the
            // index of the largest table entry not above length. With a table of [1, 2, 3, 5, 8]
            // and length 4, the search returns -4 and depth becomes 2 (entry 3). The table must be
            // sorted, and depth + 1 must still be a valid index.
            var depth = Arrays.binarySearch(minLengths, length)
            if (depth < 0) {
                depth = -(depth + 1) - 1
            }
            val middleLength = minLengths[depth + 1]
            val stack = delegate as Stack<ByteString>
            // A top piece shorter than the next bin's minimum is merged rather than stacked. This
            // keeps the stack's pieces growing in size from top to bottom.
            if (!stack.isEmpty() && stack.peek().size() < middleLength) {
                val splitLeft = minLengths[depth]
                var left: ByteString = stack.pop()
                // Pieces below the top that are shorter than this depth's minimum are folded into
                // left first. Each new piece is prepended, so the original left-to-right byte
                // order is kept.
                while (!stack.isEmpty() && stack.peek().size() < splitLeft) {
                    val rightTree = stack.pop()
                    left = RopeByteString(rightTree, left)
                }
                var sum = RopeByteString(left, rope)

                // Keeps absorbing lower stack entries while they are shorter than the bin above
                // sum's own depth. Sum's depth is recomputed each time because sum grows with
                // every merge.
                while (!stack.isEmpty()) {
                    var sumDepth = Arrays.binarySearch(RopeByteString.minLengthByDepth, sum.totalLength)
                    if (sumDepth < 0) {
                        sumDepth = -(sumDepth + 1) - 1
                    }
                    if (stack.peek().size() >= RopeByteString.minLengthByDepth[sumDepth + 1]) {
                        break
                    }
                    val third2 = stack.pop()
                    sum = RopeByteString(third2, sum)
                }
                stack.push(sum)
                return
            }
            stack.push(rope)
            return
        }
        // An unbalanced piece must be a rope. Its two halves are added left then right, so leaves
        // reach the stack in byte order.
        if (rope !is RopeByteString) {
            throw IllegalArgumentException("Has a new type of ByteString been created? Found " + rope.javaClass)
        }
        addRope(rope.left)
        addRope(rope.right)
    }

    fun setConsentFromCode(vendorId: ConsentType, vendorCode: Int) {
        // -20 and 0 both map to API. Any unlisted code records UNSET rather than being ignored.
        val status = when (vendorCode) {
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        setConsentStatus(vendorId, status)
    }
    fun setConsentStatus(vendorId: ConsentType, status: ConsentSource) {
        (delegate as EnumMap<ConsentType, ConsentSource>)[vendorId] = status
    }
    override fun toString(): String = when(type) {
        // Output is "1" followed by one code per ConsentType in enum declaration order, with types
        // never set counted as UNSET.
        12 -> "1${ConsentType.values().joinToString("") { key -> ((delegate as EnumMap<ConsentType, ConsentSource>)[key] ?: ConsentSource.UNSET).code.toString() }}"
        17 -> "${super.toString()}{fragment=${delegate as Fragment}}"
        else -> super.toString()
    }

    // UEI IControl
    fun getLastResultCode(): Int {
        val vRes = Parcel.obtain()
        val req = Parcel.obtain()
        // 1 is returned when there is no binder or when the transaction throws, so callers cannot
        // tell those cases from a remote result of 1.
        var vResponse = 1
        if (delegate != null) {
            try {
                req.writeInterfaceToken("com.uei.control.IControl")
                (delegate as IBinder).transact(13, req, vRes, 0)
                vRes.readException()
                vResponse = vRes.readInt()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("UEI.SmartControl", "IControl.getLastResultcode error: $e")
            } finally {
                vRes.recycle()
                req.recycle()
            }
        }
        return vResponse
    }
    fun sendIR(signal: IrSignal?): Int {
        val vRes = Parcel.obtain()
        val req = Parcel.obtain()
        var vResponse = 1
        if (delegate != null) {
            try {
                req.writeInterfaceToken("com.uei.control.IControl")
                // A leading 1 or 0 tells the receiver whether a signal follows, so null is sent as
                // the 0 marker alone.
                if (signal != null) {
                    req.writeInt(1)
                    signal.writeToParcel(req, 0)
                } else {
                    req.writeInt(0)
                }
                (delegate as IBinder).transact(1, req, vRes, 0)
                vRes.readException()
                vResponse = vRes.readInt()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("UEI.SmartControl", "IControl.sendIR error: $e")
            } finally {
                vRes.recycle()
                req.recycle()
            }
        }
        return vResponse
    }
    fun stopIR(): Int {
        val vRes = Parcel.obtain()
        val req = Parcel.obtain()
        var vResponse = 1
        if (delegate != null) {
            try {
                req.writeInterfaceToken("com.uei.control.IControl")
                (delegate as IBinder).transact(4, req, vRes, 0)
                vRes.readException()
                vResponse = vRes.readInt()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("UEI.SmartControl", "IControl.stopIR error: $e")
            } finally {
                vRes.recycle()
                req.recycle()
            }
        }
        return vResponse
    }

    fun sendMessage(metadata: Metadata, bs: ByteArray?) {
        PerfMark.startTask()
        try {
            var full = "/" + ((delegate as ClientStream).method.fullMethodName as String)
            // A payload switches the stream to GET and travels Base64-encoded in the query, for
            // example "/svc/m?AQID" for bytes 1, 2, 3.
            if (bs != null) {
                (delegate as ClientStream).useGet = true
                full = full + "?" + BaseEncoding.BASE64.encode(bs)
            }
            // The stream is marked ready under the state lock, so this cannot race other state
            // changes.
            synchronized((delegate as ClientStream).state.lock) {
                ClientStreamState.streamReady((delegate as ClientStream).state, metadata, full)
            }
        } catch (t: Throwable) {
            // A failure in this step is attached as suppressed, so the original throwable is the
            // one rethrown.
            try {
                PerfMark.impl.javaClass
            } catch (suppressed: Throwable) {
                t.addSuppressed(suppressed)
            }
            throw t
        }
        PerfMark.impl.javaClass
    }

    fun sendRawIR(codeType: Int, codeData: IntArray): Int {
        val vRes = Parcel.obtain()
        val req = Parcel.obtain()
        var vResponse = 1
        if (delegate != null) {
            try {
                req.writeInterfaceToken("com.uei.control.IControl")
                req.writeInt(codeType)
                req.writeIntArray(codeData)
                (delegate as IBinder).transact(16, req, vRes, 0)
                vRes.readException()
                vResponse = vRes.readInt()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("UEI.SmartControl", "IControl.sendIR error: $e")
            } finally {
                vRes.recycle()
                req.recycle()
            }
        }
        return vResponse
    }
    fun getDevices(): Array<Device>? {
        val vRes = Parcel.obtain()
        val req = Parcel.obtain()
        if (delegate != null) {
            try {
                req.writeInterfaceToken("com.uei.control.IControl")
                (delegate as IBinder).transact(8, req, vRes, 0)
                vRes.readException()
                // The array is read before finally recycles both parcels, so the returned value
                // does not depend on vRes.
                return vRes.createTypedArray(Device.CREATOR)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("UEI.SmartControl", "IControl.getDevices error: $e")
            } finally {
                vRes.recycle()
                req.recycle()
            }
        }
        return null
    }
    fun registerCallback() {
        val vRes = Parcel.obtain()
        val req = Parcel.obtain()
        if (delegate != null) {
            try {
                req.writeInterfaceToken("com.uei.control.IControl")
                // A null binder is written in the callback slot.
                req.writeStrongBinder(null)
                (delegate as IBinder).transact(11, req, vRes, 0)
                vRes.readException()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("UEI.SmartControl", "IControl.registerCallback error: $e")
            } finally {
                vRes.recycle()
                req.recycle()
            }
        }
    }

    suspend fun sendEvent(event: Message) {
        val controller = delegate as Controller?
        val events = controller?.events ?: return
        ChannelSender.send(events, event)
    }

    override suspend fun onDiscoveryEnded(handle: DiscoveryHandle) {
        println("Service discovery ended..? Why?")
    }
}
