package hd

import java.io.Serializable

/**
 * One step of the wake-on-LAN guide: its texts (each may be absent) and whether the step asks for
 * the TV's MAC address.
 */
data class WakeOnLanItem(
    val title: String?,
    val topDescription: String?,
    val bottomDescription: String?,
    val supplement: String?,
    val asksForMac: Boolean,
) : Serializable
