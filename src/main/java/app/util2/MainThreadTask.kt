/*
 * Collects unrelated helpers and interface implementations in one class whose createStore result
 * depends on the kind given at construction. The companion converts between text and bytes through
 * hex decoding, UTF-8 encoding and whole-array wrapping. It also maps button tags and labels to
 * enum values, reads a calendar-item style from theme attributes and builds the default
 * AppSettings. collapseRepeatedFrames shortens stack traces by keeping a bounded number of repeats
 * of any cycle of frames. Most other overrides return constants, throw IllegalStateException or do
 * nothing.
 */
package app.util2

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import androidx.core.util.Preconditions
import app.buttons.Direction
import app.cancel.Cancelable
import app.config.AppContext
import app.discovery3.DataListener
import app.discovery3.DiscoveryLoopJob
import app.discovery3.ServiceDiscovery
import app.io.ByteChecks
import app.io.ByteString
import app.io.FilePath
import app.media.BoundedQueue
import app.media.ValueSource
import app.model.ConnectionType
import app.observe.Observer
import app.remote.state.LastUsedRemoteStore
import app.runner.Runner
import app.settings.AppSettings
import app.settings.SettingsListener
import app.state.StateHolder
import app.task.Handler
import app.task.ThreadFactories
import app.trace.SettingsParser
import app.tracking.Tracker
import app.tv.remote.FeatureFlags
import app.ui.resources.ShapeUtil
import app.ui.shape.StyleLoader
import app.ui.shape.StyleOptions
import app.ui.theme.ThemeAttrs
import app.upnp.UpnpDevice
import app.util.SessionConfig
import app.util3.ByteArrays
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import org.json.JSONObject
import zip.extra.HexUtil
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation

/**
 * kind only affects createStore, where 21 and 20 select specific collections; fromStyle always
 * builds kind 12.
 */
class MainThreadTask(val kind: Int) : Source, Handler, Cancelable, SuccessContinuation<Any?, Boolean>, SettingsListener, SettingsParser, Observer, ValueSource, Tracker, DataListener, Runner {

    override fun onDeviceEvent(
        discovery: ServiceDiscovery,
        device: SavedContactableDevice,
        continuation: Continuation<Unit>,
        upnpDevice: UpnpDevice,
        flag: Boolean,
    ): Any {
        return Unit
    }

    override suspend fun fetchItems(
        discovery: ServiceDiscovery,
        upnpDevice: UpnpDevice,
    ) {
    }

    override suspend fun readBlock(discovery: ServiceDiscovery, i: Int) {

    }

    override suspend fun loadData(discovery: ServiceDiscovery) {

    }

    override fun onEventSent(discovery: ServiceDiscovery, i: Int, job: DiscoveryLoopJob) {

    }

    companion object {

        fun fromStyle(context: Context, styleResId: Int): MainThreadTask {
            // A zero style id fails here with IllegalArgumentException before any attribute is
            // read.
            Preconditions.checkArgument(
                styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0"
            )
            val array = context.obtainStyledAttributes(styleResId, ThemeAttrs.gridAttrs)
            // The Rect constructor takes left, top, right, bottom, so attribute 0 is the left
            // inset, 2 the top, 1 the right and 3 the bottom; any missing attribute defaults to 0.
            val rect = Rect(array.getDimensionPixelOffset(
                0, 0), array.getDimensionPixelOffset(2, 0), array.getDimensionPixelOffset(1, 0), array.getDimensionPixelOffset(3, 0))
            ShapeUtil.readColorStateList(
                context, array, 4
            )
            ShapeUtil.readColorStateList(
                context, array, 9
            )
            ShapeUtil.readColorStateList(
                context, array, 7
            )
            array.getDimensionPixelSize(
                8, 0
            )
            StyleLoader.builder(
                context,
                array.getResourceId(5, 0),
                array.getResourceId(6, 0),
                StyleOptions(0)
            ).build()
            // The TypedArray may be recycled only after every read from it; the insets were
            // already copied into rect, so the checks below can run afterwards.
            array.recycle()
            val r1 = MainThreadTask(12)
            // A negative inset throws IllegalArgumentException, so the new instance is returned
            // only when all four insets are zero or more.
            Preconditions.checkArgumentNonnegative(rect.left)
            Preconditions.checkArgumentNonnegative(rect.top)
            Preconditions.checkArgumentNonnegative(rect.right)
            Preconditions.checkArgumentNonnegative(rect.bottom)
            return r1
        }

        fun isNotClassFile(path: FilePath): Boolean {
            // The suffix test ignores case, so both A.class and A.CLASS count as class files and
            // return false.
            return !path.name().endsWith(".class", ignoreCase = true)
        }
        fun hexToBytes(s: String): ByteString {
            fun Char.hexDigit() = HexUtil.decodeHexDigit(this)
            // Two hex digits make one byte, so an odd length is rejected with
            // IllegalArgumentException before any decoding.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = s[i * 2].hexDigit()
                val d2 = s[i * 2 + 1].hexDigit()
                // The first digit of each pair is the high nibble: for "1f", 1 shl 4 plus 15 gives
                // 31.
                result[i] = ((d1 shl 4) + d2).toByte()
            }
            return ByteString(result)
        }

        /**
         * These values equal the defaults AppConfig.parseAppSettings applies when keys are
         * missing: expiry after 3600 s (3,600,000 ms), 8 custom exception events, only report
         * collection on, 10.0 uploads per minute, backoff base 1.2 and 60 s steps.
         */
        fun createDefaultSettings(config: AppConfig): AppSettings {
            return AppSettings(
                expiresAtMillis = System.currentTimeMillis() + 3_600_000, // 1 hour default
                session = SessionConfig(maxCustomExceptionEvents = 8),
                features = FeatureFlags(collectReports = true, collectAnrs = false, collectBuildIds = false),
                onDemandUploadRatePerMinute = 10.0,
                onDemandBackoffBase = 1.2,
                onDemandBackoffStepDurationSeconds = 60
            )
        }

        fun encodeUtf8(s: String): ByteString {
            val byteString = ByteString(s.toByteArray(Charsets.UTF_8))
            // Stores the source string in utf8 next to its bytes, so the object holds the text it
            // was built from.
            byteString.utf8 = s
            return byteString
        }

        fun buttonFromTag(i: Int): Direction {
            // Tags 0 to 6 are the only accepted values; any other tag throws RuntimeException.
            return when (i) {
                0 -> Direction.SELECT
                1 -> Direction.BACK
                2 -> Direction.HOME
                3 -> Direction.END
                4 -> Direction.START
                5 -> Direction.REWIND
                6 -> Direction.FASTFORWARD
                else -> {
                    throw RuntimeException("What is this btn tag: $i${i}")
                }
            }
        }

        fun findButtonAction(s: String): ConnectionType? {
            // The match on label is exact and case-sensitive; the first entry in declaration order
            // wins, and the result is null when none matches.
            return ConnectionType.entries.firstOrNull { it.label == s }
        }

        fun wrapBytes(bs: ByteArray): ByteString {
            val length = bs.size
            // The range checked is the whole array, from 0 to size, so the result always covers
            // every byte of bs.
            ByteChecks.checkRange(bs.size, 0, length)
            return ByteString(ByteArrays.copyRange(0, length, bs))
        }
    }

    override fun apply(o: Any): Any {
        // Any argument that is not a zzlk throws ClassCastException.
        return (o as zzlk).zzh()
    }

    override fun then(o: Any?): Task<Boolean> {
        // The incoming result is ignored; the continuation always yields an already completed task
        // holding true.
        return Tasks.forResult(true)
    }

    override fun getState(): StateHolder {
        throw IllegalStateException("not implemented")
    }

    override fun parseAppSettings(config: AppConfig, json: JSONObject): AppSettings {
        return createDefaultSettings(config)
    }

    override fun getDefaultValue() = 0f
    override fun getAmount(): Int {
        return 1
    }

    override fun getType(): String = ""

    override fun createThreadPool(): Any {
        // Threads come from a factory built from a name pattern with a %d placeholder. A cached
        // pool creates threads on demand and reuses idle ones.
        return Executors.newCachedThreadPool(ThreadFactories.create("grpc-okhttp-%d"))
    }

    /**
     * Frames are compared with equals. A repeat is a run of L = index - maxOldIndex frames that
     * matches the L frames starting at the earlier occurrence of the same frame. Example: with
     * twelve identical frames X, L is 1 at each step. The first X and nine repeats are kept, the
     * last two repeats are dropped, and a 10-element array comes back.
     */
    override fun collapseRepeatedFrames(throwables: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // check counts the kept occurrences of the current cycle, starting at 1 for the first one.
        // Repeats are copied while it is below 10, so at most nine repeats follow the first
        // occurrence. _index is the next free slot in filteredFrames.
        var check = 1
        var _index = 0
        // Maps each frame to the index where it last started a step; a folded run updates only its
        // first frame.
        val timesLogged = mutableMapOf<StackTraceElement?, Int>()
        val filteredFrames = Array<StackTraceElement?>(throwables.size) { null }

        var index = 0
        while (index < throwables.size) {
            val throwable = throwables[index]
            val maxOldIndex = timesLogged[throwable]
            var skipTo = index

            // The bound index + L <= size makes sure every index + offset read below stays inside
            // the array.
            var hasRepeatedFramesFolded: Boolean = false
            // A frame seen before may start a repeat of the frames since its last occurrence.
            if (maxOldIndex != null && index + (index - maxOldIndex) <= throwables.size) {
                // If possible fold, check every possible frame.
                var offset = 0
                while (offset < index - maxOldIndex) {
                    if (throwables[maxOldIndex + offset] != throwables[index + offset]) {
                        // If the two stacks are different, we cannot fold it.
                        break
                    }
                    offset++
                }

                // Only a full match of all L frames counts as a fold; a partial match leaves the
                // frame to be written singly below.
                if (offset == index - maxOldIndex) {
                    val i = index - maxOldIndex
                    // Once check reaches 10 the run is still skipped but no longer copied, so
                    // later repeats vanish from the result.
                    if (check < 10) {
                        System.arraycopy(throwables, index, filteredFrames, _index, i)
                        _index += i
                        check++
                    }

                    // Setting skipTo to index + L - 1 makes the loop continue at index + L, just
                    // after the folded run.
                    skipTo = index + (i - 1)

                    hasRepeatedFramesFolded = true
                }
            }

            // Any frame written singly ends the current cycle and resets check, so a later cycle
            // starts its own count.
            if (!hasRepeatedFramesFolded) {
                filteredFrames[_index] = throwables[index]

                _index++
                check = 1
            }

            // The index is recorded after the fold test, so a frame is only ever compared with an
            // earlier position and never with itself.
            timesLogged[throwable] = index
            index = skipTo + 1
        }

        val sortedOfFrames = arrayOfNulls<StackTraceElement>(_index)
        System.arraycopy(filteredFrames, 0, sortedOfFrames, 0, _index)
        // When nothing was dropped, the output has the same length and the original array is
        // returned instead of the copy. For example, A, B, A, B keeps all four frames and returns
        // throwables itself.
        return if (_index < throwables.size) sortedOfFrames else throwables
    }

    /**
     * shutdown lets tasks already submitted finish but accepts no new ones; an argument that is
     * not an ExecutorService throws ClassCastException.
     */
    override fun shutdownExecutor(o: Any) = (o as ExecutorService).shutdown()

    override fun canHandle(v: Float): Boolean {
        return false
    }

    override fun getScale() = 1f

    suspend fun resolveButtonName(name: String): Any {
        var id: Any = name

        // The lookup runs only for a last-used remote whose owner is SET_TOP_BOX; with no stored
        // remote or another owner, the name is returned unchanged.
        val lastUsedRemoteMetadata = LastUsedRemoteStore.getLastUsedRemote()
        val remoteConnectionType = lastUsedRemoteMetadata?.owner
        if (remoteConnectionType == ConnectionType.SET_TOP_BOX) {
            // The !! throws NullPointerException when getMap returns null; a name absent from the
            // map is also returned unchanged.
            val map = AppContext.getInstance().getMap("external_tv_btns_map")!!
            if (map.containsKey(name)) {
                id = map[name]!!
            }
        }
        return id
    }

    override fun dispatchFloat(dx: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun currentTime(): Long {
        // elapsedRealtime counts from boot and ignores wall-clock changes, unlike the
        // System.currentTimeMillis used by AppConfig.currentTime.
        return SystemClock.elapsedRealtime()
    }

    override fun createStore(): Any {
        // Kind 21 gives a ConcurrentHashMap and 20 an ArrayDeque, and both reject null keys or
        // elements; every other kind, including the 12 built by fromStyle, gets a BoundedQueue.
        return when (kind) {
            21 ->
                ConcurrentHashMap<Any, Any>()
            20 ->
                ArrayDeque<Any>()
            else ->
                BoundedQueue(true)
        }
    }

    override fun isEmpty() = true
}
