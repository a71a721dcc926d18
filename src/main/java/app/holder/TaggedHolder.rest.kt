package app.holder

import support.AdResult
import support.ClassLoaders
import support.ReflectClasses

import finder.ClassFinder

import app.belnolor.StringReplacer

import loader.AssetFetcherFactory
import loader.AssetUriLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.UriFetcherFactory
import loader.UriLoader

import discovery.RestartSearchTask
import discovery.ShowConnectedTask
import discovery.ShowDisconnectedTask

import coroutines.CoroutineBuilders
import coroutines.DispatcherPool

import dispatch.MainDispatcher

import measurement.NetworkCallback
import measurement.NetworkClient

import reflect.PackageFragment

import proto.TypeProto
import proto.TypeTable

import crashlytics.BreadcrumbHandler
import crashlytics.CrashController
import crashlytics.HandleCrashTask
import crashlytics.TaskUtils

import queue.QueueItem

import timing.DelayUtils

import sdk.ClientHolder
import tracking.Tracker
import callbacks.ListenerBridge
import merged.TaggedValue

import saved.UpdateSavedDeviceTask
import search.AddRemoteTask

import connection.ConnectRemoteTask
import connection.ConnectionListener
import connection.ConnectionManager
import connection.ReconnectTask

import remote.RemoteDevice
import listeners.DeviceListener

import transforms.DefaultTransform
import transforms.SettingsTransform

import settings.Settings
import settings.SettingsJsonTransform
import settings.SettingsProvider

import media.MediaChannelResult
import media.MediaResult
import media.RemoteMediaClient

import cast.RequestCallback

import prefs.PreferencesRepository

import names.ClassId
import versions.MetadataVersion

import client.AdClient

import images.BitmapCallback
import images.ImageManager

import adrequest.AdRequestFactory

import appcheck.TokenResult

import ads.AdsActivity
import ads.LoadAdAtTask
import ads.LoadAdTask

import placement.AdPlacement

import reader.ByteReader
import di.InstanceFactory
import breadcrumbs.BreadcrumbSource
import analytics.AnalyticsEventReceiver
import adloading.AdLoader

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.datastore.core.DataStore
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.zzfpa
import com.google.android.gms.internal.ads.zzgch
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.concurrent.TimeoutException

import javax.inject.Provider

import kotlin.math.min
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds a [value] whose meaning depends on the [tag] it was created with.
 */// Members of TaggedHolder (a holder whose tag picks its role) for roles whose screens and library
// copies are not built yet. The class also implements:
//class TaggedHolder : zzfpa, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, ConnectionListener, ByteReader,
//    NetworkCallback, zzgch, Continuation<TokenResult, Uri>, ClassFinder, InstanceFactory, BreadcrumbSource,
//    AnalyticsEventReceiver, AdLoader, RequestCallback, BitmapCallback {

    constructor(holder: ClientHolder, tracker: Tracker) {
        this.tag = 9
        this.value = tracker
        val bridge = ListenerBridge(this, 1)
        holder.client.zzC(bridge)
    }

    /**
     * The source map is copied before it is wrapped, so later changes to the source do not show
     * through.
     */
    constructor(source: TaggedValue) { this.tag = 24; this.value = Collections.unmodifiableMap(HashMap(source.value as HashMap<Any?, Any?>)) }

    constructor(packageFragment: PackageFragment) { this.tag = 19; this.value = packageFragment }

    /**
     * The types list is replaced only when bit 1 of the table's bitField is set; otherwise it is
     * kept as given. With four types and firstNullable 2, indexes 2 and 3 come back nullable and 0
     * and 1 stay unchanged.
     */
    constructor(typeTable: TypeTable) {
        this.tag = 23
        var types: List<TypeProto> = typeTable.types
        if ((typeTable.bitField and 1) == 1) {
            val firstNullable = typeTable.firstNullable
            // every type from firstNullable on is rebuilt as nullable
            types = types.mapIndexed { index, type ->
                if (index >= firstNullable) {
                    val builder = TypeProto.newBuilder(type)
                    // Bit 2 has to be set together with nullable so the rebuilt message records
                    // that the field is present.
                    builder.bitField = builder.bitField or 2
                    builder.nullable = true
                    val nullableType = builder.buildPartial()
                    // buildPartial skips the required-field check, so that check is done here and
                    // fails with UninitializedMessageException.
                    if (!nullableType.isInitialized()) {
                        throw UninitializedMessageException()
                    }
                    nullableType
                } else type
            }
        }
        this.value = types
    }

    constructor(context: Context) {
        this.tag = 0
        val storage = SignInStorage.getInstance(context)
        this.value = storage
        storage.loadSavedAccount()
        // The stored options are looked up only when a default account id is saved. The parsed
        // result is discarded and JSONException is swallowed, so bad data never stops
        // construction.
        val accountId = storage.getFromStore("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountId)) {
            val optionsJson = storage.getFromStore(SignInStorage.keyFor("googleSignInOptions", accountId))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.g(optionsJson)
                } catch (e: JSONException) {
                    // unreadable stored options are ignored
                }
            }
        }
    }

    constructor(mediaInfo: MediaInfo?) {
        this.tag = 26
        val queueItem = QueueItem(mediaInfo, 0, true, Double.NaN, Double.POSITIVE_INFINITY, 0.0, null, null)
        // Rejects a null media with IllegalArgumentException before value is assigned.
        if (mediaInfo == null) throw IllegalArgumentException("media cannot be null.")
        this.value = queueItem
    }

    /**
     * Sets big-endian order on the shared buffer, which also affects any other reader of the same
     * ByteBuffer.
     */
    constructor(bytes: ByteBuffer) { this.tag = 7; this.value = bytes; bytes.order(ByteOrder.BIG_ENDIAN) }

    @Throws(JSONException::class)
    constructor(json: JSONObject) { this.tag = 26; this.value = QueueItem(json) }

    companion object {
        var instance: TaggedHolder? = null

        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(event: String, params: Bundle): String {
            val rootNode = JSONObject()
            val paramsNode = JSONObject()
            for (key in params.keySet()) {
                val value = params[key]
                paramsNode.put(key, value)
            }
            rootNode.put(KEY_NAME, event)
            rootNode.put(KEY_PARAMETERS, paramsNode)
            return rootNode.toString()
        }

        @Synchronized
        fun getInstance(context: Context): TaggedHolder = getOrCreateInstance(context.applicationContext)

        @Synchronized
        fun getOrCreateInstance(appState: Context): TaggedHolder {
            // Only the first call creates the instance; later calls return it whatever context
            // they pass. Synchronized so two first callers cannot create two.
            if (instance != null) return instance!!
            val newInstance = TaggedHolder(appState)
            instance = newInstance
            return instance!!
        }

        private const val KEY_PARAMETERS = "parameters"
        private const val KEY_NAME = "name"
    }

    override suspend fun onDeviceFound(manager: ConnectionManager, device: SavedContactableDevice, remote: RemoteDevice, isSaved: Boolean) {
        val activity = value as DiscoveryActivity?
        if (activity != null) {
            val viewModel = activity.savedDevicesViewModel
            if (isSaved) {
                val deviceId = device.id
                CoroutineBuilders.runWithContext(UpdateSavedDeviceTask(deviceId, viewModel, null), MainDispatcher.instance)
            }
        }
    }

    override fun onRequestCompleted(requestId: Long, statusCode: Int, data: DefaultTransform?) {
        // A result can be set only once. A second setResult throws IllegalStateException, which is
        // logged and not rethrown.
        try {
            (value as MediaResult).setResult(MediaChannelResult(Status(statusCode, null, null, null), 2))
        } catch (e: IllegalStateException) {
            val logger = RemoteMediaClient.logger
            Log.e(logger.tag, logger.format("Result already set when calling onRequestCompleted"), e)
        }
    }

    override fun onResponse(name: String, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (value as NetworkClient).handleResponse(name, status, error, body, headers)
    }

    @Throws(EndOfFileException::class)
    override fun readUInt16(): Int = (readUInt8().toInt() shl 8) or readUInt8().toInt()

    override fun buildUriFetcher(uri: Uri): com.bumptech.glide.load.data.e<*> =
        com.bumptech.glide.load.data.a_2(value as ContentResolver, uri, 1)

    override fun readBytes(byteCount: Int, dst: ByteArray) = (value as ByteBuffer).let { buffer ->
        val length = min(byteCount, buffer.remaining())
        // Returns -1 when nothing can be copied, either because byteCount is 0 or the buffer is
        // exhausted. Otherwise it copies at most the remaining bytes.
        if (length == 0) return -1
        buffer.get(dst, 0, length)
        length
    }

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        value = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    fun validateMedia(): QueueItem {
        val mediaLoadRequests = value as QueueItem
        if (mediaLoadRequests.media == null) throw IllegalArgumentException("media cannot be null.")
        // A NaN startTime is allowed, but a negative one is not. preloadTime must be neither NaN
        // nor negative.
        if (!java.lang.Double.isNaN(mediaLoadRequests.startTime) && mediaLoadRequests.startTime < 0.0) throw IllegalArgumentException("startTime cannot be negative or NaN.")
        if (java.lang.Double.isNaN(mediaLoadRequests.playbackDuration)) throw IllegalArgumentException("playbackDuration cannot be NaN.")
        if (java.lang.Double.isNaN(mediaLoadRequests.preloadTime) || mediaLoadRequests.preloadTime < 0.0) throw IllegalArgumentException("preloadTime cannot be negative or Nan.")
        return mediaLoadRequests
    }

    override fun get(): Any {
        val store = (value as Provider<*>).get() as DataStore<*>
        return PreferencesRepository(store)
    }

    @Throws(EndOfFileException::class)
    override fun readUInt8(): Short {
        val buffer = value as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfFileException()
        }
        // Masking keeps the result in 0..255, so the byte 0xFF reads as 255 instead of -1.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    override fun buildAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e<*> =
        com.bumptech.glide.load.data.j_2(assetManager, path, 0)

    /**
     * Tag 3 holds an AssetManager and builds the asset loader. Every other tag builds a plain
     * UriLoader.
     */
    override fun build(registry: LoaderRegistry): Loader<*, *> = when (tag) { 3 -> AssetUriLoader(value as AssetManager, this); else -> UriLoader(this) }

    override suspend fun onRemoteConnected(manager: ConnectionManager, remote: RemoteDevice) {
        val activity = value as DiscoveryActivity?
        if (activity != null) {
            val viewModel = activity.searchViewModel
            CoroutineBuilders.runWithContext(AddRemoteTask(viewModel, remote, null), MainDispatcher.instance)
        }
    }

    fun findKotlinClass(classId: ClassId, jvmMetadataVersion: MetadataVersion): TaggedValue? {
        // JVM binary names separate nested classes with '$'. Package a.b with relative name
        // Outer.Inner loads "a.b.Outer$Inner", and a class in the root package gets no prefix.
        val relativeName = StringReplacer.replace(classId.relativeName.unsafe.text, '.', '$')
        val packageName = classId.packageName
        val className = if (!packageName.unsafe.isRoot()) "$packageName.$relativeName" else relativeName
        val loadedClass = ClassLoaders.tryLoadClass(value as ClassLoader, className)
        if (loadedClass != null) {
            val kotlinClass = ReflectClasses.create(loadedClass)
            if (kotlinClass != null) {
                return TaggedValue(kotlinClass, 18)
            }
        }
        return null
    }

    fun typeAt(index: Int): TypeProto = (value as List<*>)[index] as TypeProto

    suspend fun isConnected(): Boolean {
        // A null manager is reported as not connected. The flag is read under the manager's mutex.
        val manager = value as ConnectionManager? ?: return false
        val lock = manager.mutex
        lock.lock()
        try {
            return manager.connected
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * Removal and the counter update take the mutex separately, and checkConnection runs between
     * them without the lock. When checkConnection returns true, no reconnect is launched.
     */
    suspend fun removeListener(listener: DeviceListener) {
        val manager = value as ConnectionManager? ?: return
        val removalLock = manager.mutex
        removalLock.lock()
        try {
            manager.listeners.remove(listener.key())
        } finally {
            removalLock.unlock(null)
        }
        if (manager.checkConnection()) return
        val countLock = manager.mutex
        countLock.lock()
        try {
            manager.pendingReconnects++
        } finally {
            countLock.unlock(null)
        }
        val reconnect = ReconnectTask(manager, null)
        CoroutineBuilders.launchJob(manager.scope, null, null, reconnect, 3)
    }

    suspend fun connect(remote: RemoteDevice) {
        val manager = value as ConnectionManager? ?: return
        // Proceeds only when checkConnection returns true. The connect work then runs on the IO
        // dispatcher and this call suspends until it finishes.
        if (!manager.checkConnection()) return
        CoroutineBuilders.runWithContext(ConnectRemoteTask(manager, remote, null), DispatcherPool.io)
    }

    override fun onEvent(event: String, params: Bundle) {
        val handler = value as BreadcrumbHandler?
        if (handler != null) {
            try {
                val eventJson = buildEventJson(event, params)
                // The breadcrumb is "$A$:" followed by JSON of the form
                // {"name":event,"parameters":{...}}.
                handler.core.log("\$A\$:$eventJson")
            } catch (ignored: JSONException) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    override suspend fun onSearchStopped(manager: ConnectionManager) {
        // A stopped activity is skipped before the delay starts.
        if (DiscoveryActivity.isStopped) return
        val activity = value as DiscoveryActivity? ?: return
        DelayUtils.delay(activity)
        // Checked after the delay, so a search request cleared during the wait prevents the
        // restart.
        if (activity.searchRequested.get()) {
            activity.searchJob = CoroutineBuilders.launchJob(activity.lifecycleScope, null, null, RestartSearchTask(activity, null), 3)
        }
    }

    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, ex: Throwable) {
        val controller = value as CrashController
        // Locking on the controller makes concurrent crashes from several threads get handled one
        // at a time.
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val timestamp = System.currentTimeMillis()
            val task = controller.workers.common.submitTask(HandleCrashTask(controller, timestamp, ex, thread, settingsProvider))
            try {
                // Blocks the crashing thread until the crash task ends. A timeout or any other
                // failure is only logged, so this method never throws from the await.
                TaskUtils.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    override fun skip(total: Long): Long {
        val buffer = value as ByteBuffer
        // The skip is clamped to what remains, so the position never passes the limit. Skipping 10
        // with 4 left moves 4 and returns 4.
        val count = Math.min(buffer.remaining().toLong(), total).toInt()
        (buffer as Buffer).position(buffer.position() + count)
        return count.toLong()
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        val version = json.getInt("settings_version")
        val transform: SettingsJsonTransform
        // Only settings_version 3 gets SettingsTransform. Every other version, including newer
        // ones, falls back to DefaultTransform with default values.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                    + ". Using default settings values.", null
            )
            transform = DefaultTransform(14)
        } else {
            transform = SettingsTransform(14)
        }
        return transform.buildFromJson(value as SettingsTransform, json)
    }

    override fun then(task: Task<TokenResult>): Uri {
        val builder = (value as Uri).buildUpon()
        // On success the fragment is set to "fac=" plus the token even when an error is reported,
        // since the result then carries a placeholder token. On failure the URI is returned
        // without a fragment.
        if (task.isSuccessful) {
            val result = task.result
            val error = result.error
            if (error != null) {
                Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: " + error.toString())
            }
            builder.fragment("fac=" + result.token)
        } else {
            Log.e("GenericIdpActivity", "Unexpected error getting App Check token: " + task.exception!!.message)
        }
        return builder.build()
    }

    override fun toString() = when (tag) {
        19 -> { val fragment = value as PackageFragment; "" + fragment + ": " + fragment.binaryClasses.keys }; else -> super.toString()
    }

    override suspend fun onConnectionResult(manager: ConnectionManager, code: Int) {
        val activity = value as DiscoveryActivity? ?: return
        if (com.bumptech.glide.c_2.l(manager)) {
            CoroutineBuilders.runWithContext(ShowConnectedTask(activity, null), MainDispatcher.instance)
        } else {
            CoroutineBuilders.runWithContext(ShowDisconnectedTask(activity, null), MainDispatcher.instance)
        }
    }

    @Synchronized
    fun clearPreferences() {
        val storage = value as SignInStorage
        val lock = storage.lock
        // The clear runs under the storage's lock. apply writes to disk asynchronously after the
        // in-memory clear.
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun onConnectionError(manager: ConnectionManager, code: Int, task: ReconnectTask?) {
        // errors need no handling here
    }

    override fun zza(): AdResult {
        val factory = value as AdRequestFactory
        return factory.createRequest(factory.context, null, "BANNER", null, null, 0, null, Bundle(), null).zzb()
    }

    /**
     * Reports elapsed milliseconds: a startTime of 1000 read at 1250 sends 250.
     */
    override fun zza(eventCode: Int, startTime: Long) { (value as AdClient).eventSink.zzd(eventCode, System.currentTimeMillis() - startTime) }

    override fun onBitmapLoaded(bitmap: Bitmap?) { (value as ImageManager).onImageLoaded(bitmap, 3) }

    override fun zzb(eventCode: Int, startTime: Long, message: String?) { (value as AdClient).eventSink.zze(eventCode, System.currentTimeMillis() - startTime, message) }

    override fun onRequestReplaced(requestId: Long) {
        try {
            val result = value as MediaResult
            val status = Status(2103, null, null, null)
            result.setResult(MediaChannelResult(status, 1))
        } catch (e: IllegalStateException) {
            val logger = RemoteMediaClient.logger
            Log.e(logger.tag, logger.format("Result already set when calling onRequestReplaced"), e)
        }
    }
