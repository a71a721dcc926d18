/*
 * Wraps one discovered network service as a device-detail item, in one of two forms chosen by the
 * constructor. One form takes a location URL with a ready display name; the other takes a service
 * type with its TXT record map. The kind set by that constructor steers both the display name and
 * how records are resolved. Form 0 fetches and parses an XML description over the network, and
 * form 1 turns TXT entries into text items.
 */
package app.discovery

import app.signals.AdSignalUtils
import devicedetails.DeviceDetailItem
import devicedetails.lists.DeviceComponent
import devicedetails.lists.ServiceTextItem
import java.net.URL
import java.util.Locale
import java.util.UUID
import network.entitySafeFactory
import org.w3c.dom.Document

class NsdServiceSource : DeviceDetailItem {
    // 0: device description at a location URL, 1: service with a TXT record
    val kind: Int
    val source: String
    /**
     * A String for kind 0 and a Map for kind 1; getDisplayName and resolveRecords cast it to
     * match.
     */
    val payload: Any

    constructor(location: String, formattedServiceName: String) {
        this.kind = 0
        this.source = location
        this.payload = formattedServiceName
    }

    constructor(serviceInfoType: String, txtRecord: Map<*, *>) {
        this.kind = 1
        this.source = serviceInfoType
        this.payload = txtRecord
    }

    override fun getDisplayName(): String = when (kind) {
        0 -> payload as String
        else -> {
            if (source.isNotEmpty()) {
                buildString {
                    // Example: "_ipp._tcp" loses the leading underscore and "._tcp" to give "ipp",
                    // which is capitalised to "Ipp" and becomes "Ipp Service"; inner underscores
                    // turn into word breaks.
                    val cleanedName = (if (source.startsWith("_")) source.removePrefix("_") else source)
                        .let { it.replace("._tcp", "") }
                        .let { it.replace("_", " ") }
                        .let {
                            it.split(" ").joinToString(" ") { word ->
                                word.lowercase().replaceFirstChar { first ->
                                    if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                                }
                            }
                        }
                    append(cleanedName)
                    append(" ").append("Service")
                }
            } else "Unknown service"
        }
    }

    override fun resolveRecords(): List<DeviceComponent>? {
        return when (kind) {
            0 -> {
                // Any exception, whether from a bad URL, the network or the parse, is caught and
                // the method returns null.
                try {
                    val anURL = URL(source)
                    val dBuilder = entitySafeFactory().newDocumentBuilder()
                    // use closes the stream after parsing, whether or not parse throws.
                    val doc: Document = anURL.openStream().use { stream -> dBuilder.parse(stream) }
                    return AdSignalUtils.parseDeviceInfo(doc)
                } catch (e: Exception) {
                }
                return null
            }
            else -> {
                // Entries with a null value are skipped; a non-String key or value throws
                // ClassCastException, which nothing here catches.
                val txtMap = payload as Map<*, *>
                return mutableListOf<ServiceTextItem>().apply {
                    for (entry in txtMap.entries) {
                        val key = (entry.key as String)
                        val value = (entry.value as String?) ?: continue
                        // Each item gets a fresh random UUID string in its second argument, so
                        // resolving the same record twice gives different values there.
                        add(ServiceTextItem(key, UUID.randomUUID().toString(), value))
                    }
                }
            }
        }
    }
}
