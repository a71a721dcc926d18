@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import ads2.BankRepository
import androidx.lifecycle.lifecycleScope
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionWatchdog
import app.remote.RemoteSessions
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import connection.ConnectionCoroutine
import kotlinx.coroutines.launch
import network.PortScanner
import ports.RemotePorts
import state.Delay
import app.commands.RemoteDelegateHub
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util4.fadeIn
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.ByteArrayInputStream
import java.util.regex.Pattern
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.suspendCoroutine
import remote.ui.OnTouchHelper
import remote.ui.OnlineRemoteFragment
import remote.ui.RemoteImageTarget
import remoteassets.RemoteImageSource
import org.w3c.dom.Document
import app.discovery2.DiscoveryState
import app.discovery2.setDiscoveryStyle
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import app.details.BottomDeviceDetailsDialogView
import app.discovery3.ResetCounterLambda
import app.discovery3.ServiceDiscovery as AdSignalUtils
import app.upnp.UpnpDevice

object CoreUtils {
    @JvmStatic
    fun elementsByTagName(doc: Document, tagName: String): ArrayList<Element> {
        val list = ArrayList<Element>()
        val taggedItems: NodeList = doc.getElementsByTagName(tagName)
        val count = taggedItems.length
        for (i: Int in 0 until count) {
            list.add(taggedItems.item(i) as Element)
        }
        return list
    }

    @JvmStatic
    fun getChildElements(e: Element, childTagName: String): ArrayList<Element> {
        val list = ArrayList<Element>()
        val taggedItems: NodeList = e.getElementsByTagName(childTagName)
        val count = taggedItems.length
        for (i: Int in 0 until count) {
            if (taggedItems.item(i).nodeName == childTagName) {
                list.add(taggedItems.item(i) as Element)
            }
        }
        return list
    }

    @JvmStatic
    fun getCollapsedText(element: Element): String {
        val textContent = element.textContent
        return Pattern.compile("(\n +)").matcher(textContent).replaceAll(" ")
    }


    @JvmStatic
    suspend fun launchDiscovery(activity: DiscoveryActivity, state: DiscoveryState) {
        withContext(Dispatchers.Main) { activity.setDiscoveryStyle(state.windowStyle) }
    }

    @JvmStatic
    suspend fun loadRemoteLayout(fragment: OnlineRemoteFragment) {
        val binding = fragment.binding ?: return
        val result = loadRemoteImage(fragment, binding.remoteImage) as Pair<*, *>? ?: return
        val scale = (result.first as Number).toDouble()
        val configXml = result.second as ByteArray
        val keysLayout: RelativeLayout = binding.keysLayout

        val document: Document? = try {
            val parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(ByteArrayInputStream(configXml))
            parsed.documentElement.normalize()
            parsed
        } catch (e: Exception) {
            null
        }
        keysLayout.removeAllViews()
        val keys = elementsByTagName(document!!, "keys")[0]
        for (element in getChildElements(keys, "key")) {
            try {
                val name = element.getAttribute("name")
                val x = element.getAttribute("x").toDouble() * scale
                val y = element.getAttribute("y").toDouble() * scale
                val width = element.getAttribute("width").toDouble() * scale
                val height = element.getAttribute("height").toDouble() * scale
                val view = View(keysLayout.context)
                view.tag = name
                val params = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
                params.leftMargin = x.toInt()
                params.topMargin = y.toInt()
                view.layoutParams = params
                keysLayout.addView(view)
            } catch (e: Exception) {
                println(e)
            }
        }

        val touchLayout: RelativeLayout = binding.keysLayout
        touchLayout.setOnTouchListener(OnTouchHelper(fragment, touchLayout))
        val adManager = com.google.android.gms.internal.ads.d.a(fragment)
        if (adManager != null) {
            adManager.remoteActivityDidLoaded(touchLayout)
            val currentBinding = fragment.binding
            if (currentBinding != null) {
                val content: View = currentBinding.contentLayout
                if (content.alpha != 1.0f) {
                    fadeIn(content)
                }
            }
        }
    }

    @JvmStatic
    suspend fun loadRemoteImage(fragment: OnlineRemoteFragment, imageView: ImageView): Any? {
        val bytes: ByteArray = RemoteImageSource.loadBytes() ?: return null
        return suspendCoroutine { continuation ->
            Glide.with(imageView.context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(bytes)
                .into(RemoteImageTarget(imageView, fragment, continuation))
        }
    }

    /**
     * The reconnect of the container's TV: the saved TV's ports are probed and its adapter connects
     * again (ConnectionCoroutine), under the 100 s watchdog; with no saved TV or no adapter the
     * dialog shows failed.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun connectToDevice(maintainer: ConnectionMaintainer) {
        val activity = maintainer.provider.activity ?: return
        maintainer.connectedFlow.setValue(false)

        val device = BankRepository.loadSavedDevice<SavedContactableDevice>(Delay)
        val controller = RemoteSessions.getCurrentHub() as RemoteDelegateHub?

        if (device == null || controller == null) {
            RemoteSessions.handleNoDevice(maintainer)
            return
        }

        // keep a single watchdog job per maintainer
        maintainer.connectionJob?.cancel()
        maintainer.connectionJob = activity.lifecycleScope.launch {
            ConnectionWatchdog(maintainer, this)
        }

        val ip = device._ip
        val validPorts = RemotePorts.defaultPorts
        val lastPort = device._lastConnectedPort
        val openPorts = PortScanner.findOpenPorts(ip, validPorts, lastPort)

        val scope = activity.lifecycleScope
        withContext(Dispatchers.IO) {
            ConnectionCoroutine(
                controller,
                activity,
                scope,
                device,
                openPorts
            )
        }
    }

    // The details sheet's discovery: while it shows, the engine reports to the sheet's watcher, and
    // a device found at the sheet's address adds its description's group.
    @JvmStatic
    suspend fun resetDiscovery(adapter: BottomDeviceDetailsDialogView, facilityParameter: Boolean) {
        AdSignalUtils.getSingleton().listener = adapter.watcher
        if (!AdSignalUtils.getSingleton().isDiscovering()) {
            println("Not discovering! Starting!")
            AdSignalUtils.getSingleton().start(adapter.searchCycles, false, facilityParameter)
            return
        }
        println("Currently discovering. Resetting...")
        withContext(Dispatchers.IO) { ResetCounterLambda(AdSignalUtils.getSingleton()).invoke() }
        AdSignalUtils.getSingleton().mode = adapter.searchCycles
    }

    @JvmStatic
    suspend fun syncDetailsGroup(adapter: BottomDeviceDetailsDialogView, it: UpnpDevice) {
        val detailsItem = adapter.detailsItem

        if (detailsItem == null) {
            return
        }
        val currentDetailsItem = detailsItem.currentValue()
        if (currentDetailsItem == null) {
            return
        }

        val currentDetailsItemIp: String? = currentDetailsItem.ip
        if (currentDetailsItemIp == null || currentDetailsItemIp != it.ip) {
            return
        }
        // ok, the up-item is the same as the details item. Let's sync it, then.
        val comorbiditiesDataItems = it.getDescription() ?: return
        adapter.groupsManager.processItem(comorbiditiesDataItems)
    }

    @JvmStatic
    suspend fun cancelJobs(comorbidityStepFragment: BottomDeviceDetailsDialogView) {
        AdSignalUtils.getSingleton().shutdown(false)

        comorbidityStepFragment.setActionsAdapterJob?.cancel()
        comorbidityStepFragment.injectSmartAdapterGroupJob?.cancel()
        comorbidityStepFragment.groupsManager.release()
    }
}
