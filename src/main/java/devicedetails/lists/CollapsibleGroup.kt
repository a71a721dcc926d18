/*
 * A titled list of DeviceComponent items that is itself a DeviceComponent, so a group can be
 * tagged and found by id like any child.
 */
package devicedetails.lists

import android.os.Parcel
import app.devicedetails.adapter.group.ItemGroup
import java.util.UUID

class CollapsibleGroup(
    title: String,
    override val items: List<DeviceComponent>
) : ItemGroup(title, items), DeviceComponent {

    /**
     * A fresh random id is made per instance, so two groups with equal titles still have distinct
     * ids.
     */
    private val id: String = UUID.randomUUID().toString()
    private val type: AppConstants = AppConstants.COLLAPSIBLE_GROUP

    override fun getId(): String {
        return id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getType(): AppConstants {
        return type
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {

    }
}
