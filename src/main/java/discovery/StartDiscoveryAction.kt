/*
 * Creates the shared JmDNS instance on the device's IPv4 address when the holder has none, then
 * registers one DiscoveryListener per configured service name. The instance is kept in the holder
 * and reused. Listeners are keyed by service name, so a repeated call only adds the names that are
 * still missing.
 */
package discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import discoverystate.DiscoveryStateHolder
import java.net.Inet4Address
import java.net.InetAddress
import javax.jmdns.JmDNS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startDiscovery(context: Context, manager: DiscoveryStateHolder) {
    if (manager.jmDns == null) {
        val newJmDns: JmDNS? = withContext(Dispatchers.IO) {
            val localIp = withContext(Dispatchers.IO) {
                // API 29 and above take the first IPv4 link address of the active network; older
                // versions read the Wi-Fi connection info.
                if (Build.VERSION.SDK_INT >= 29) {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = cm.activeNetwork ?: return@withContext null
                    val linkProperties = cm.getLinkProperties(activeNetwork) ?: return@withContext null
                    val ipv4Address = linkProperties.linkAddresses.firstOrNull { it.address is Inet4Address }
                    ipv4Address?.address as? Inet4Address
                } else {
                    val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val ip = wm.connectionInfo.ipAddress
                    // Zero is treated as no address, so no instance is created.
                    if (ip == 0) return@withContext null
                    // The int holds its lowest byte first, so 0x0101A8C0 gives bytes C0, A8, 01,
                    // 01, which is 192.168.1.1.
                    InetAddress.getByAddress(byteArrayOf((ip and 0xff).toByte(), (ip shr 8 and 0xff).toByte(), (ip shr 16 and 0xff).toByte(), (ip shr 24 and 0xff).toByte()))
                }
            }
            localIp?.let { JmDNS.create(it, "osApps") }
        }
        // Without an address or instance, the callbacks are notified and no service listener is
        // registered.
        if (newJmDns == null) {
            val exception = Exception("JmDNS creation failed")
            manager.discoverer.callbacks.current?.let {
                withContext(Dispatchers.IO) { it.notifyListeners(true) }
            }
            return
        }
        manager.jmDns = newJmDns
    }

    for (serviceName in manager.names) {
        // Stops mid-loop once discovery is disabled, and any names not yet reached stay
        // unregistered.
        if (!manager.discoverer.enabled()) return
        if (manager.listeners.containsKey(serviceName)) continue

        val listener = DiscoveryListener(manager)
        try {
            manager.jmDns!!.addServiceListener(serviceName, listener)
        } catch (e: Exception) {
            // The name is not stored after a failure, so a later call tries it again.
            continue
        }
        manager.listeners[serviceName] = listener
    }
}
