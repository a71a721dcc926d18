/*
 * Presents the list held in a shared ObjectRef as a group titled "General information". The list
 * is read on every call, so reassigning the ref is seen.
 */
package devicedetails

import devicedetails.lists.DeviceComponent
import kotlin.jvm.internal.Ref

internal class GeneralInfoGroup(private val generalInfoHolder: Ref.ObjectRef<List<DeviceComponent>>) : DeviceGroup {
    override fun getTitle(): String = "General information"

    override fun getItems(): List<DeviceComponent> = generalInfoHolder.element
}
