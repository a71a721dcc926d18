package app.remote2

import android.content.Context
import android.os.Build
import app.base.RemoteBase
import app.model.ConnectionType
import category.AppCategory
import app.callbacks.RemoteCallbacks
import zenveza.setup.ZenveZaHelper
import app.dispatch.StreamHolder
import app.hardware.Transmitter
import app.ir.SharedState
import app.log.Logger
import app.mode.ModeMapper
import common.AppContext
import app.remote.RemoteSystem
import app.remote.assets.RemoteUtils
import app.session.SessionState
import app.signals.AdSignalUtils
import app.transmit.ScheduledTask
import util.IndexedValues
import app.util2.AssetEntry
import app.util2.ComponentHelper
import cast.CompositeHelper
import kotlinx.coroutines.delay
import java.io.Serializable
import java.util.HashMap
import java.util.regex.Pattern

/**
 * The IR remote's adapter: it sends a key as the IR pattern the selected remote stores for it,
 * through the phone's IR emitter or the audio jack. Its top-strip, media and input members, whose
 * delegates are not built yet, are in RemoteController.rest.kt.
 */
class RemoteController : RemoteBase(),
    RemoteCallbacks {
    companion object {

        @JvmField
        val STATE_LOADER = ComponentHelper(3)

        @JvmField
        var sessionCache: HashMap<String?, String?>? = null
    }

    override fun onInitialized() {}

    override fun onReleased() {}

    override fun getCBParent(): Any {
        return this
    }

    /**
     * The IR container's features: the keypad, and for a set-top-box remote the panel that works
     * the TV beside the box (the remote store keeps the selected remote's kind under this key).
     */
    override fun getSavedDevices(): ArrayList<AppCategory> {
        val features = arrayListOf(AppCategory.REMOTE)
        if (AppContext.prefs().getString("last_used_remote_category", null) == ConnectionType.STB.value) {
            features.add(AppCategory.EXTERNAL_TV)
        }
        return features
    }

    override suspend fun sendIrPattern(context: Context, pattern: String): Any? {
        return transmitIrPattern(context, pattern)
    }

    internal suspend fun transmitIrPattern(context: Context, key: String): Any? {
        val irdbMap = STATE_LOADER.loadValues() as HashMap<String?, String?>?
        val pattern = if (irdbMap != null) irdbMap[key] else null
        // A missing cache, missing key or empty pattern sends nothing and returns null.
        if (pattern == null || pattern == "") {
            return null
        }
        val sessStateName =
            AppContext.prefs().getString("curr_session_state_name", null)
        // A missing state name throws NullPointerException, and an unknown name throws
        // IllegalArgumentException from valueOf.
        if (SessionState.valueOf(sessStateName!!) == SessionState.IR) {
            // The transmitter state is built once and kept in AdSignalUtils. detectMode runs only
            // on that first call, and later calls reuse it.
            if (AdSignalUtils.sharedState == null) {
                // put the state in AdSignalUtils so we can re-use in the next calls of sendIrPattern...
                val stateBuilder = SharedState()
                val stateLogger = Logger(SharedState::class.java.simpleName, 1)
                stateBuilder.logger = stateLogger
                val task = ScheduledTask(context, stateLogger)
                stateBuilder.transmitter = task
                stateBuilder.mode = task.detectMode()
                task.setMode(stateBuilder.mode)
                AdSignalUtils.sharedState = stateBuilder
            }
            val state = AdSignalUtils.sharedState!!

            // collapse whitespace runs into single spaces
            val stringPattern =
                Pattern.compile("\\s+").matcher(pattern).replaceAll(" ").trim()
            val patterns = ArrayList<IndexedValues>()
            val t = stringPattern.split(" ").toTypedArray()
            val pattern0 = ArrayList(t.asList())
            // The header takes four words. Words 0, 2 and 3 are discarded and word 1 is the hex
            // frequency, so a pattern under four words throws IndexOutOfBoundsException.
            pattern0.removeAt(0) // useless but whatever...
            val prefreq =
                pattern0.removeAt(0).toInt(16)
            pattern0.removeAt(0) // useless but whatever...
            pattern0.removeAt(0) // useless but whatever...
            for (i in pattern0.indices) {
                // Timings arrive as hex and are rewritten as decimal strings, which the next step
                // parses again. A non-hex word throws NumberFormatException.
                pattern0[i] = pattern0[i].toInt(16).toString()
            }
            // Worked example: a second header word of 6D gives prefreq 109, and 1000000 / (109 *
            // .241246) ≈ 38028 after truncation. A prefreq of 0 divides by 0.0, and the Int
            // conversion of the infinite result clamps to Int.MAX_VALUE.
            val freq = (1000000 / (prefreq * .241246)).toInt()
            patterns.add(IndexedValues(
                freq,
                *pattern0.map(String::toInt).toIntArray()
            ))


            // prepare a transmission pattern
            // we may want to change the pattern (samsung...)
            val converterType: Int
            val manufacturer = Build.MANUFACTURER
            // Converter 4 is used only on an HTC device with mode other than 1 and no
            // RemoteSystem. Every other case uses 2.
            converterType = if (state.mode != 1 &&
                !manufacturer.equals("SAMSUNG", ignoreCase = true) &&
                !RemoteSystem.isAvailable() &&
                manufacturer.equals("HTC", ignoreCase = true)
            ) 4
            else
                2
            val txtConv = "ConverterType: " + ZenveZaHelper.conversionName(converterType)
            (state.logger as Logger).log(txtConv)
            val converted = arrayOfNulls<StreamHolder>(patterns.size)
            for (i in converted.indices) {
                val original = patterns[i]
                // the ordinal of the converter type selects how the timings are adapted
                converted[i] = when (ModeMapper.ordinalOf(converterType)) {
                    0 -> {
                        StreamHolder(original.frequency, original.timings)
                    }

                    1 -> {
                        val source = original.timings
                        // Integer division turns the carrier into a per-timing multiplier. At
                        // 38028, factor is 26, so a timing of 10 becomes 260.
                        val factor = 1000000 / original.frequency
                        val ts = IntArray(source.size) { index -> source[index] * factor }
                        StreamHolder(original.frequency, ts)
                    }

                    2 -> {
                        // This branch sends one string, such as "38028,10,20", instead of an int
                        // array.
                        val sb = StringBuilder()
                        sb.append(original.frequency)
                        for (p in original.timings) {
                            sb.append(',')
                            sb.append(p)
                        }
                        StreamHolder(original.frequency, arrayOf<Any>(sb.toString()))
                    }

                    3 -> {
                        // pad an odd number of timings to an even count
                        val timingsToTransmit =
                            if (original.timings.size % 2 != 0)
                                // An odd timing count gets a trailing 10, so the transmitted array
                                // always has even length.
                                original.timings.copyOf(original.timings.size + 1)
                                    .also { it[original.timings.size] = 10 }
                            else original.timings
                        StreamHolder(original.frequency, timingsToTransmit)
                    }

                    else -> {
                        throw IllegalArgumentException(
                            "PatternAdapterType " +
                                    ZenveZaHelper.conversionName(
                                        converterType
                                    ) + " not supported"
                        )
                    }
                }
            }
            val transmitter = state.transmitter as ScheduledTask
            val logger = transmitter.logger as Logger
            // A start failure is only logged, and transmission is still attempted.
            try {
                (transmitter.handler as Transmitter).start()
            } catch (exc: Exception) {
                logger.logError("Cannot start transmitter", exc)
            }


            // we need to cycle through the different converted patterns...
            val i = state.index++
            val streamHolder = converted[i]
            if (state.index >= converted.size) {
                state.index = 0
            }
            try {
                (transmitter.handler as Transmitter).transmit(streamHolder)
            } catch (exc: Exception) {
                logger.logError("Cannot transmit data", exc)
            }
            return null
        } else if (SessionState.valueOf(
                AppContext.prefs().getString(
                    "curr_session_state_name",
                    null
                )!!
            ) == SessionState.INPUT
        ) {
            // The raw pattern is split on single spaces, so repeated spaces or any non-hex word
            // send the whole parse to an empty array.
            val pString = try {
                pattern.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    .map { it.toInt(16) }.toIntArray()
            } catch (e: Exception) {
                intArrayOf()
            }

            val cue = CompositeHelper(pString)
            val channelData = RemoteUtils.getAudioController(context)!!
            // Audio is queued only when either track has samples, but the delay and stop below
            // always run.
            if (cue.tracks[0].samples.isNotEmpty() ||
                cue.tracks[1].samples.isNotEmpty()
            ) {
                val entry = AssetEntry(1, channelData, cue)
                // Clearing and replacing the handler and scheduling happen under one lock on the
                // controller.
                synchronized(channelData) {
                    if ((channelData.handler as AssetEntry?) != null) {
                        channelData.handler = null
                    }
                    channelData.handler = entry
                    channelData.schedule()
                }
            }

            // play and wait 380ms
            delay(380)
            // stop playing
            RemoteUtils.getAudioController(null)!!.stop(null)
            return null
        } else {
            // Any session state other than IR or INPUT is rejected.
            throw RuntimeException(
                "What is this state? For ants? " + SessionState.valueOf(
                    AppContext.prefs().getString(
                        "curr_session_state_name",
                        null
                    )!!
                )
            )
        }
    }
}
