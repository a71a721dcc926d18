/*
 * Ensures one packet-processing pass at a time per owner. The flag is tested and set under
 * owner.mutex, so a concurrent call sees it set and returns early. The winning call collects
 * groups and loads each one while the flag stays set, then calls owner.release().
 */
package devicedetails

import kotlinx.coroutines.sync.withLock

internal class ProcessPacketsCoroutine(val owner: DeviceDetailsCollector) {
    suspend operator fun invoke() {
        owner.mutex.withLock {
            if (owner.jobHolder.flag) {
                // Already processing packets, we are done
                return@withLock true
            } else {
                owner.jobHolder.flag = true
                return@withLock false
            }
        }.let { alreadyProcessing ->
            if (alreadyProcessing) {
                println("DeviceDetailsGroupsManager: Packet processing already active.")
                return
            }
            owner.jobHolder.collectItems { groups ->
                if (owner.jobHolder.flag) {
                    owner.loadSection(groups)
                }
            }
            owner.release()
        }
    }
}
