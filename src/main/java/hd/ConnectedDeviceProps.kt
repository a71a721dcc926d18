package hd

import java.io.Serializable

/**
 * The TV the wake-on-LAN guide is for. The MAC a user saves is stored under
 * "<adapterName>_<deviceName>_<macAddress>", the key the wake step reads first
 * ("TCLAdapter_<name>_<ip>"), so macAddress holds what that key's last part names.
 */
data class ConnectedDeviceProps(val adapterName: String, val deviceName: String, val macAddress: String) : Serializable
