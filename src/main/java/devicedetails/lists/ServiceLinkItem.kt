package devicedetails.lists

import android.os.Parcel
import java.util.UUID

/**
 * Represents a service link item with a title and a URL.
 *
 * @param itemTitle The title of the service link item.
 * @param url The URL of the service link item.
 */
class ServiceLinkItem(private val itemTitle: String, val url: String) : DeviceComponent {

    // Unique id of this component.
    private val id = UUID.randomUUID().toString()

    // The type of the component, typically used to identify its purpose or functionality.
    private val type = AppConstants.SERVICE_LINK

    override fun getId(): String {
        return id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getType(): AppConstants {
        return this.type
    }

    /**
     * Equality covers title and url only; the random id and type are ignored, so two equal items
     * still carry different ids.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceLinkItem) return false

        if (itemTitle != other.itemTitle) return false
        if (url != other.url) return false

        return true
    }

    override fun getItemTitle(): String {
        return itemTitle
    }

    /**
     * Combines the same two fields as equals, keeping hashCode consistent with it.
     */
    override fun hashCode(): Int {
        var result = itemTitle.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceDetailsServiceLinkItem(itemTitle=$itemTitle, " +
                "url=$url)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

}
