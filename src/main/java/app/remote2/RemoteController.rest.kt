// The members of RemoteController.kt whose delegates (top strip, media, input sources, the
// capabilities list) are not built yet, lines unchanged; the members the IR send path needs stand in
// RemoteController.kt. It stays out of the build (see README.md).
package app.remote2

import android.content.Context
import android.os.Build
import ads2.AdSettingsContinuation
import ads2.PelreLixBaseActivity
import app.base.RemoteBase
import app.bridge.BridgeAction
import app.bridge.PluginCallbacks
import app.callbacks.RemoteCallbacks
import zenveza.setup.ZenveZaHelper
import app.dispatch.StreamHolder
import app.hardware.Transmitter
import app.ir.SharedState
import app.keys.RemoteBankData
import app.keys.RemoteKeyMap
import app.log.Logger
import app.media.MediaState
import app.mode.ModeMapper
import app.model.ConnectionType
import app.prefs.AppContext
import app.remote.RemoteSystem
import app.remote.assets.RemoteUtils
import app.remote.state.LastUsedRemoteStore
import app.session.SessionState
import app.signals.AdSignalUtils
import app.topstrip.BankResult
import app.transmit.ScheduledTask
import util.IndexedValues
import app.util2.AssetEntry
import app.util2.ComponentHelper
import cast.CompositeHelper
import keyevent.TopStripTapContinuation
import kotlinx.coroutines.delay
import java.io.Serializable
import java.util.HashMap
import java.util.regex.Pattern

abstract class RemoteController : RemoteBase(), RemoteCallbacks, RemoteBankData,
    MediaState, BankResult,
    PluginCallbacks {
    companion object {

        @JvmField
        val STATE_LOADER = ComponentHelper(3)

        @JvmField
        var sessionCache: HashMap<String?, String?>? = null
    }

    @JvmField
    val commandRouter = InstructionMapper(0)

    @JvmField
    val inputHandler = RemoteInputDelegate()


    /**
     * The delegates call back into this controller. Without an owner, processInputSource returns
     * null.
     */
    init {
        inputHandler.owner = this
    }

    override fun resolveString(index: Int, keyMap: RemoteKeyMap): String =
        commandRouter.resolveString(index, keyMap)

    override suspend fun fetchCapabilities(): Serializable {
        return buildCapabilities()
    }

    override fun getSavedItems(): ArrayList<*>? {
        return commandRouter.getSavedItems()
    }

    override fun getLabel(index: Int): String? {
        return commandRouter.getLabel(index)
    }

    override fun loadItem(context: Context, key: String, callback: TopStripTapContinuation): Any? {
        return outputHandler.loadItem(context, key, callback)
    }

    override fun fetchItem(activity: PelreLixBaseActivity, callback: AdSettingsContinuation):
            Any? {
        return outputHandler.fetchItem(activity, callback)
    }

    override suspend fun collectState(context: Context): Serializable? {
        return inputHandler.collectState(context)
    }

    override suspend fun processInputSource(context: Context, tag: String): Any? {
        return inputHandler.processInputSource(context, tag)
    }

    override suspend fun getDefaultResult(context: Context, key: String): Any? {
        return null
    }

    override fun describeCommand(keyMap: RemoteKeyMap): String =
        commandRouter.describeCommand(keyMap)

    private suspend fun buildCapabilities(): ArrayList<BridgeAction> {
        // start off with power
        val availableFeatures: ArrayList<BridgeAction> = arrayListOf(BridgeAction.POWER)
        // any input sources to add?
        if (LastUsedRemoteStore.getLastUsedRemote()?.owner ==
            ConnectionType.TV
        ) {
            // INPUT is offered only when the last used remote is owned by TV. With no last remote,
            // only POWER is returned.
            availableFeatures.add(BridgeAction.INPUT)
        }
        return availableFeatures
    }
}
