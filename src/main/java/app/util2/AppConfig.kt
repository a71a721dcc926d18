/*
 * Bundles several interface implementations in one class whose behaviour for clone, equals,
 * toString and createStore is chosen by the integer kind fixed at construction. The companion
 * builds buffered sinks and file paths by writing into a fresh Buffer. parseAppSettings turns a
 * settings JSON object into an AppSettings and fills in defaults for absent keys. Other overrides
 * return fixed values, such as a no-op logger, a null id and the wall-clock time.
 */
package app.util2

import androidx.fragment.app.FragmentManager
import devicedetails.SavedDeviceDetailsItem
import app.dispatch.Delegate
import app.events.Listener
import app.exec.ExecutorWrapper
import app.io.Buffer
import app.io.FilePath
import app.logging.LogSink
import app.logging.nop.NoOpSink
import app.lookup.Lookup
import app.media.ValueSource
import app.report.Reporter
import app.ui.callbacks.ResultCallback
import app.settings.AppSettings
import app.settings.SettingsListener
import app.tracking.Tracker
import app.tv.remote.FeatureFlags
import app.util.CommonUtils
import app.util.SessionConfig
import rennetor.BufferedSink
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import zip.extra.SourceUtil
import java.io.File
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.ILoggerFactory

/**
 * kind never changes after construction; the secondary constructors fix it at 0 and 27, and only
 * the values 7, 19 and 20 change behaviour in the methods below.
 */
class AppConfig(val kind: Int) : Loggable, Reporter, ResultCallback, SettingsListener, Lookup, ValueSource, Tracker, ILoggerFactory {

    constructor(delegate: Delegate, manager: FragmentManager) : this(0)

    constructor(json: JSONObject) : this(27) {
        json.optString("billingPeriod")
        json.optString("priceCurrencyCode")
        json.optString("formattedPrice")
        json.optLong("priceAmountMicros")
        json.optInt("recurrenceMode")
        json.optInt("billingCycleCount")
    }

    companion object {
        fun createBufferedSink(size: Int): BufferedSink {
            // Clamps the requested size into 4096..1048576 bytes: 100 becomes 4096, 10000 stays
            // 10000, and 2000000 becomes 1048576.
            return BufferedSink(Buffer(), min(1048576, max(4096, size)))
        }

        fun pathFromString(s: String, flag: Boolean): FilePath {
            val buffer = Buffer()
            buffer.writeString(s)
            // The flag goes to SourceUtil.toPath unchanged; pathFromFile always passes false.
            return SourceUtil.toPath(buffer, flag)
        }

        fun pathFromFile(file: File): FilePath = pathFromString(file.toString(), false)
    }

    override fun onClose() {}

    override fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    override fun getLogger(name: String): LogSink {
        // Every logger name, whatever its value, gets the same NoOpSink.INSTANCE object.
        return NoOpSink.INSTANCE
    }

    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        // Only kind 7 supports cloning, and it hands back this same instance rather than a new
        // object; every other kind throws CloneNotSupportedException.
        when (kind) {
            7 -> {
                return this
            }
        }
        throw CloneNotSupportedException()
    }

    override fun onResult(listener: Listener) {}

    override fun getId(): String? = null

    override fun equals(obj: Any?): Boolean {
        when (kind) {
            7 -> {
                return obj == null || obj === this
            }
        }
        return super.equals(obj)
    }

    override fun onEvent(time: Long, name: String) {}

    override fun get(): Any {
        // Each call creates a new single-thread executor wrapped in a new ExecutorWrapper; nothing
        // here keeps or reuses a previous one.
        return ExecutorWrapper(Executors.newSingleThreadExecutor(), 2)
    }

    @Throws(JSONException::class)
    override fun parseAppSettings(config: AppConfig, json: JSONObject): AppSettings {
        // Each optional key falls back to a default when absent: settings version 0, cache 3600 s,
        // upload rate 10.0 per minute, backoff base 1.2 and a backoff step of 60 s.
        val settingsVersion = json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val onDemandUploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDuration = json.optInt("on_demand_backoff_step_duration_seconds", 60)

        // When session is missing, optInt on an empty JSONObject yields the same default of 8
        // custom exception events as a session without that key.
        val session = if (json.has("session")) {
            val sessionJson = json.getJSONObject("session")
            SessionConfig(
                maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
            )
        } else {
            SessionConfig(
                maxCustomExceptionEvents = JSONObject().optInt("max_custom_exception_events", 8)
            )
        }

        // features is required: getJSONObject throws JSONException when it is absent or not an
        // object, and the @Throws declaration passes that to the caller.
        val features = json.getJSONObject("features")
        val featureFlags = FeatureFlags(
            collectReports = features.optBoolean("collect_reports", true),
            collectAnrs = features.optBoolean("collect_anrs", false),
            collectBuildIds = features.optBoolean("collect_build_ids", false)
        )

        // An explicit expires_at is used as given. Otherwise expiry is now plus cache_duration in
        // milliseconds, computed in Long so that large durations cannot overflow Int. For example,
        // the default 3600 gives now + 3,600,000.
        val expiresAtMillis = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            System.currentTimeMillis() + (cacheDuration * 1000L)
        }

        return AppSettings(
            expiresAtMillis = expiresAtMillis,
            session = session,
            features = featureFlags,
            onDemandUploadRatePerMinute = onDemandUploadRate,
            onDemandBackoffBase = onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds = onDemandBackoffStepDuration
        )
    }

    override fun createStore(): Any {
        // Kind 20 yields an ArrayList, 19 a TreeSet and any other kind a TreeMap; the sorted
        // stores need mutually comparable elements or keys, otherwise inserts throw
        // ClassCastException.
        when (kind) {
            20 -> {
                return ArrayList<Any>()
            }
            19 -> {
                return TreeSet<Any>()
            }
            else -> return TreeMap<Any, Any>()
        }
    }

    override fun toString(): String {
        when (kind) {
            7 -> {
                return "null"
            }
        }
        return super.toString()
    }
}
