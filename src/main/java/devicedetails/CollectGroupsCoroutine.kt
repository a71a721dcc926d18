/*
 * Runs one section load for a device group, but only while the owner's job flag is set.
 */
package devicedetails

internal class CollectGroupsCoroutine(val owner: DeviceDetailsCollector) {
    suspend operator fun invoke(it: DeviceGroup) {
        if (owner.jobHolder.flag) {
            owner.loadSection(it)
        }
    }
}
