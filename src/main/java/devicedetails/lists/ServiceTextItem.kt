package devicedetails.lists

import android.os.Parcel
import java.util.UUID

/**
 * Represents a service text item with a title, unique identifier, and value.
 *
 * @param itemTitle The title of the service text item.
 * @param uniqueId The unique identifier associated with the service.
 * @param value The value of the service text item.
 */
class ServiceTextItem(
    private val itemTitle: String,
    private val uniqueId: String, val value: String
) : DeviceComponent {

    // The type of the component, typically used to identify its purpose or functionality.
    private val type = AppConstants.SERVICE_TEXT

    /**
     * Generates a random id; the primary constructor takes a caller-chosen id, which must not
     * contain "|*|" or tag parsing rejects it.
     */
    constructor(itemTitle: String, value: String) : this(
        itemTitle, UUID.randomUUID().toString(), value
    )

    override fun getId(): String {
        return uniqueId
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getType(): AppConstants {
        return this.type
    }

    /**
     * Unlike ServiceLinkItem, the id takes part in equality, so items with the same title and
     * value but different ids are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceTextItem) return false

        if (itemTitle != other.itemTitle) return false
        if (uniqueId != other.uniqueId) return false
        if (value != other.value) return false

        return true
    }

    override fun getItemTitle(): String {
        return itemTitle
    }

    /**
     * Hashes the same three fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = itemTitle.hashCode()
        result = 31 * result + uniqueId.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceDetailsServiceTextItem(itemTitle=$itemTitle, " +
                "uniqueId=$uniqueId, " + "value=$value)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }
}
