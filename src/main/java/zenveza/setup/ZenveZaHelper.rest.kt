// The members of ZenveZaHelper.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in companion object.
package zenveza.setup

import app.zenveza.RemoteListAdapter
import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import appcontext.AppContext
import binder.BinderInterface
import binder.BinderStub
import app.util2.MainThreadTask
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.implementer.list.ZenveZaLayoutManager
import comparators.IndexComparator
import timestamp.ComponentRegistry
import coroutines.CoroutineBuilders
import app.settings2.SettingsHolder
import ui.dialog.DialogFactory
import dispatchers.IoDispatchers
import kotlin.jvm.internal.m_2
import kotlin.jvm.internal.w_2
import parsing.Parser
import data.prefs.PrefsStore
import reflection.ReflectiveFunction
import app.model.Metadata
import connection.ResultValue
import app.remote.select.ActionFunction
import app.remote.select.RemoteScrollListener
import app.remote.select.ZenveZaFragment
import app.remote.select.RemoteSnapHelper
import app.remote.select.SelectRemoteCoroutine
import app.youtube.tasks.DispatchTask
import app.belnolor.IntParser
import timestamps.TimestampLogger
import app.touch.feedback.ScaleTouchListener
import tuples.IndexedRemote
import app.util3.ByteLists
import app.util3.CoreUtils
import viewcontrollers.ViewControllerHolder
import app.commands.RemoteDelegateHub
import java.io.IOException

/**
 * Stateless helpers for the remote-select screen, kept in the companion so they can be called
 * without an instance.
 */
abstract class ZenveZaHelper {
    companion object {
        /**
         * Recycles the parcel after reading, so the caller must not touch it again. The binder has
         * to be read before the recycle.
         */
        fun readBinderInterface(parcel: Parcel): BinderInterface {
            val binder = parcel.readStrongBinder()
            val binderInterface = BinderStub.asInterface(binder)
            parcel.recycle()
            return binderInterface
        }

        /**
         * Only sign 1 negates. Any other sign, including 0 or -1, returns the value unchanged, so
         * applySign(1, 5) is -5 and applySign(2, 5) is 5.
         */
        fun applySign(sign: Int, value: Int): Int {
            return when (sign) {
                1 -> -value
                else -> value
            }
        }

        /**
         * Values outside 1..5 give the literal string "null", not a Kotlin null.
         */
        fun cacheStrategyName(value: Int): String {
            return when (value) {
                1 -> "LOCAL"
                2 -> "REMOTE"
                3 -> "DATA_DISK_CACHE"
                4 -> "RESOURCE_DISK_CACHE"
                5 -> "MEMORY_CACHE"
                else -> "null"
            }
        }

        fun stageName(value: Int): String {
            return when (value) {
                1 -> "INITIALIZE"
                2 -> "RESOURCE_CACHE"
                3 -> "DATA_CACHE"
                4 -> "SOURCE"
                5 -> "ENCODE"
                6 -> "FINISHED"
                else -> "null"
            }
        }

        /**
         * Statuses 1-3 are false and 4-5 are true. Any other value throws NullPointerException
         * instead of returning a default.
         */
        fun isCustomStatus(status: Int): Boolean {
            return when (status) {
                1 -> false
                2 -> false
                3 -> false
                4 -> true
                5 -> true
                else -> throw NullPointerException()
            }
        }

        fun memberKindName(value: Int): String {
            return when (value) {
                1 -> "DECLARATION"
                2 -> "FAKE_OVERRIDE"
                3 -> "DELEGATION"
                4 -> "SYNTHESIZED"
                else -> "null"
            }
        }

        fun concatText(text: String, `object`: StringBuilder): String {
            return text + `object`
        }

        fun securityName(value: Int): String {
            return when (value) {
                1 -> "TLS"
                2 -> "PLAINTEXT"
                else -> "null"
            }
        }

        fun isAutoMode(mode: Int): Boolean {
            return when (mode) {
                1 -> false
                2 -> false
                3 -> true
                4 -> true
                else -> throw NullPointerException()
            }
        }

        /**
         * Stores wall-clock milliseconds, not uptime, so the value changes if the device clock is
         * adjusted.
         */
        fun putCurrentTime(logger: TimestampLogger, `object`: Bundle, key: String) {
            val currentTime = System.currentTimeMillis()
            `object`.putLong(key, currentTime)
        }

        fun postViewValue(hub: RemoteDelegateHub, value: ResultValue) {
            hub.stateLiveData.postValue(value)
        }

        fun directionName(value: Int): String {
            return when (value) {
                1 -> "INBOUND"
                2 -> "OUTBOUND"
                else -> "null"
            }
        }

        fun parseValue(value: String): Parser {
            val parser = Parser(value)
            return parser.parse()
        }

        fun deviceTypeName(value: Int): String {
            return when (value) {
                1 -> "Undefined"
                2 -> "Obsolete"
                3 -> "Actual"
                4 -> "HTC"
                5 -> "LG"
                6 -> "LG_WithOutDevice"
                7 -> "LG_Actual"
                else -> "null"
            }
        }

        fun lookupFunction(clazz: Class<*>, name: String, signature: String, libStuff: w_2): ReflectiveFunction {
            return libStuff.d(m_2(clazz, name, signature))
        }

}
