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

        fun parseValue(value: String): Parser {
            val parser = Parser(value)
            return parser.parse()
        }

        fun lookupFunction(clazz: Class<*>, name: String, signature: String, libStuff: w_2): ReflectiveFunction {
            return libStuff.d(m_2(clazz, name, signature))
        }
    }
}
