/*
 * Holds five nullable descriptive fields from a device response, with value equality over all
 * five, so two instances with the same metadata compare equal.
 */
package ssdp.cache

class SsdpPacketResponse {

    /**
     * These fields are mutable, so changing one after the object is stored in a hashed collection
     * changes its hash.
     */
    var deviceName: String? = null
    var manufacturer: String? = null
    var modelDescription: String? = null
    var deviceType: String? = null
    var modelName: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SsdpPacketResponse) return false

        if (deviceName != other.deviceName) return false
        if (manufacturer != other.manufacturer) return false
        if (modelDescription != other.modelDescription) return false
        if (deviceType != other.deviceType) return false
        if (modelName != other.modelName) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the five field hashes in declaration order with multiplier 31, counting null as
        // 0; for example, all fields null gives 0.
        var result = deviceName?.hashCode() ?: 0
        result = 31 * result + (manufacturer?.hashCode() ?: 0)
        result = 31 * result + (modelDescription?.hashCode() ?: 0)
        result = 31 * result + (deviceType?.hashCode() ?: 0)
        result = 31 * result + (modelName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SSDPPacketReadResponse(deviceName=$deviceName, manufacturer=$manufacturer, " +
                "modelDescription=$modelDescription, deviceType=$deviceType, modelName=$modelName)"
    }

}
