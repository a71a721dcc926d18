// The members of RemoteDelegateHub.kt whose delegates (chat, scan, media, network, device,
// storage, pairing, list and session delegates, the device connector) and interfaces are missing,
// lines unchanged; the members the remote screen's jobs call stand in RemoteDelegateHub.kt. It stays
// out of the build (see README.md).
package app.commands

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import app.base.ConfigHolderBase
import app.bridge.BridgeHost
import app.bridge.BridgeSource
import app.bridge.PluginCallbacks
import app.devices.DeviceConnector
import app.delegates.ListDelegate
import app.delegates.ScanDelegate
import app.delegates.StorageDelegate
import app.dispatch.Dispatcher
import app.flow.CommandOptions
import app.items.ItemQuery
import app.labels.LabelHost
import app.labels.LabelSource
import app.lists.ListQuery
import app.media.MediaDelegate
import app.names.NameHost
import app.names.NameKind
import app.pelrelix.coroutines.ProcessOnlineCallback
import app.prefs.PrefsQuery
import app.queries.QueryHost
import app.remote.RemoteHost
import app.runtime.RuntimeFlags
import app.scan.ScanHost
import app.scan.ScanRequest
import app.scan.ValueStyle
import app.bridge.CommandInterface
import app.session.SessionCallbacks
import app.session.SessionHost
import app.session.SessionSource
import app.sessioncontrol.SessionDelegate
import app.sources.ConnectableSource
import app.sources.DeviceSource
import app.sources.ResourceSource
import connection.ConnectionOutcome
import app.topstrip.list.StripParent
import app.wiring.ReferenceHolder
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.tools.MissingResourcesException
import java.io.Serializable
import java.util.ArrayList

class RemoteDelegateHub :
    ConfigHolderBase(),
    LabelHost,
    RemoteHost,
    QueryHost,
    SessionCallbacks,
    BridgeHost,
    ScanHost,
    SessionHost,
    BridgeSource,
    StripParent,
    NameHost,
    SessionSource {


    val deviceRepo = DeviceRepository()

    val chatDelegate = ChatDelegate()
    val scanDelegate = ScanDelegate(1)
    val mediaDelegate = MediaDelegate()
    val networkDelegate = NetworkDelegate()
    val deviceDelegate = DeviceDelegate()
    val storageDelegate = StorageDelegate()
    val pairingDelegate = PairingDelegate()
    val listDelegate = ListDelegate(1)
    val sessionDelegate = SessionDelegate()
    val hostRef = ReferenceHolder(27)
    val presenterRef = DeviceConnector(this)

    init {
        chatDelegate.host = this
        scanDelegate.host = this
        mediaDelegate.host = this
        networkDelegate.host = this
        deviceDelegate.host = this
        pairingDelegate.host = this
        sessionDelegate.host = this
        hostRef.ref = this
    }

    override fun listDevices(query: ListQuery): ArrayList<*> {
        return deviceRepo.listDevices(query)
    }

    override suspend fun loadPreferences(context: Context, request: ScanRequest): Serializable? {
        return networkDelegate.loadPreferences(context, request)
    }

    override suspend fun fetchChannels(query: ItemQuery): Any? {
        return chatDelegate.fetchChannels(query)
    }

    override fun getTitle(position: Int, kind: NameKind): String {
        return listDelegate.getTitle(position, kind)
    }

    override suspend fun queryRecord(context: Context, key: String): Any? {
        return deviceDelegate.queryRecord(context, key)
    }

    override fun attachListener(
        context: Context,
        listener: ProcessOnlineCallback
    ) {
        RuntimeFlags.active = false
    }

    override fun reset() {
    }

    override suspend fun loadItems(): Any? {
        val source: DeviceSource? = presenterRef.activeSource as ConnectableSource?
        if (source == null) {
            return ArrayList<Any?>()
        }
        return source.listSaved()
    }

    override fun currentItems(): ArrayList<*> {
        val source: DeviceSource? = presenterRef.activeSource as ConnectableSource?
        if (source == null) {
            return ArrayList<Any?>()
        }
        return source.listAll()
    }

    override suspend fun requireResources(context: Context, name: String): Any? {
        val source = presenterRef.activeSource as ConnectableSource?
        val resourceSource = source as? ResourceSource
        if (resourceSource == null) {
            // The missing-resources case is handed back as a value, not thrown.
            return MissingResourcesException()
        }
        return resourceSource.loadResources(context, name)
    }

    suspend fun runPendingWork() {
        (presenterRef.activeSource as ConnectableSource?)?.refresh()
    }

    suspend fun syncPresenter() {
        com.bumptech.glide.d.M(presenterRef)
    }

    override fun getName(): String {
        return chatDelegate.getName()
    }

    override suspend fun loadHistory(context: Context): Any? {
        return chatDelegate.loadHistory(context)
    }

    override suspend fun connectDevice(context: Context, capabilityName: Boolean): Any? {
        return networkDelegate.connectDevice(context, capabilityName)
    }

    override suspend fun loadItem(query: ItemQuery): Any? {
        return scanDelegate.loadItem(query)
    }

    override fun formatValue(session: String, format: ValueStyle): String {
        return networkDelegate.formatValue(session, format)
    }

    override fun refreshList() {
    }

    override fun countDevices(query: ListQuery): Long {
        return deviceRepo.countDevices(query)
    }

    override fun getCBParent(): Any {
        return this
    }

    override suspend fun readBlock(context: Context, offset: Int): Any? {
        return deviceDelegate.readBlock(context, offset)
    }

    override fun getItemsSnapshot(): ArrayList<*> {
        return listDelegate.getItemsSnapshot()
    }

    override fun getLabel(context: Context): String {
        return deviceDelegate.getLabel(context)
    }

    override fun getLabelAt(position: Int): String {
        return listDelegate.getLabelAt(position)
    }

    override fun getStatus(): PluginCallbacks {
        return mediaDelegate.getStatus()
    }

    override fun release() {
    }

    override suspend fun sendCommand(
        codec: PrefsQuery,
        options: CommandOptions,
        dispatcher: Dispatcher
    ): Any? {
        return networkDelegate.sendCommand(codec, options, dispatcher)
    }

    override suspend fun isDeviceSaved(device: SavedContactableDevice): Any? {
        return false
    }

    override fun clearCache() {
    }

    override fun getSubtitle(kind: NameKind): String {
        return listDelegate.getSubtitle(kind)
    }

    override fun getSession(): CommandInterface {
        return sessionDelegate.getSession()
    }

    override suspend fun prepare(context: Context, name: String): Any? {
        return pairingDelegate.prepare(context, name)
    }

    override fun getVersion(context: Context): Int {
        return deviceDelegate.getVersion(context)
    }

    override suspend fun fetchStatus(context: Context, type: LabelSource): Any? {
        return chatDelegate.fetchStatus(context, type)
    }

    override suspend fun openSession(context: Context, ipAddr: String, details: String): Any? {
        return deviceDelegate.openSession(context, ipAddr, details)
    }

    override suspend fun loadDevices(context: Context): Serializable? {
        return pairingDelegate.loadDevices(context)
    }

    override suspend fun lookup(context: Context, name: String): Any? {
        return pairingDelegate.lookup(context, name)
    }

    override suspend fun fetchSettings(context: Context, name: String): Any? {
        return chatDelegate.fetchSettings(context, name)
    }
}
