/*
 * Queues device-detail sections on a shared job holder and shows each loaded section as a
 * collapsible group on the details sheet's adapter. processItem and processItems pass through
 * processProvider, which enqueues under the same mutex that guards session updates and release.
 * buildDetails gathers the general information and queues it as its own section. loadSection needs
 * a session set earlier by updateSession; without one it returns without doing anything.
 */
package devicedetails

import android.content.Context
import app.comparators.IndexComparator
import app.details.BottomDeviceDetailsDialogView
import app.jobs.JobHolder
import app.sorting.ItemComparator
import devicedetails.lists.CollapsibleGroup
import devicedetails.lists.DeviceComponent
import devicedetails.lists.ServiceTextItem
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DeviceDetailsCollector {
    internal val mutex = Mutex()
    private var session: DeviceSession? = null
    internal val jobHolder = JobHolder(3)

    suspend fun processItem(item: DeviceSection) {
        processProvider(item)
    }

    suspend fun processItems(items: List<DeviceSection>) {
        items.forEach { provider ->
            processItem(provider)
        }
    }

    suspend fun buildDetails(
        context: Context,
        builder: DeviceDetailsSource,
        deviceDetailsItem: DeviceDetailsItem
    ) {
        // The IP row always comes first. Fetched entries are appended after it, and a null fetch
        // result leaves only the IP row.
        var generalInfoGroup = mutableListOf<DeviceComponent>(
            ServiceTextItem(
                context.getString(R.string.ip_address),
                deviceDetailsItem.ip
            )
        )
        @Suppress("UNCHECKED_CAST")
        (builder.fetchDeviceInfo(context, DeviceSettings { deviceDetailsItem.ip }) as List<DeviceComponent>?)
            ?.let { generalInfoGroup.addAll(it) }
        // The general section is queued only when jobHolder.isPending() is true. Otherwise the
        // list built above is dropped.
        if (jobHolder.isPending()) processItem(object : DeviceSection {
            override val name: String = "General information"
            override suspend fun loadItems(): List<DeviceComponent>? = generalInfoGroup
        })
    }

    private suspend fun processProvider(provider: DeviceSection) {
        mutex.withLock {
            jobHolder.enqueue(provider)
        }
    }

    suspend fun updateSession(session: DeviceSession) {
        mutex.withLock { this.session = session }
    }

    suspend fun release() {
        mutex.withLock {
            jobHolder.cancel()
        }
    }

    suspend fun loadSection(section: DeviceSection) {
        val groupName = section.name
        // If there is no session yet, or the session's adapter is null, the section is skipped
        // without calling loadItems.
        val currentSession = session ?: return
        val adapter =
            (currentSession as BottomDeviceDetailsDialogView).componentsAdapter ?: return

        // A group with this title is already shown
        if (adapter.groupedAdapter.groups.any { it.title == groupName } == true) return

        val items = section.loadItems()
        // A null or empty result adds no group.
        if (items == null || items.isEmpty()) return

        val sortedItems = items.sortedWith(ItemComparator(IndexComparator(3), 1))
        val group = CollapsibleGroup(groupName, sortedItems)
        // Only a section titled exactly "General information", as buildDetails names it, is added
        // expanded. Every other group starts collapsed.
        val isCollapsed = groupName != "General information"
        // Loading and sorting run on the caller's context; only the adapter change is switched to
        // the main dispatcher.
        withContext(Dispatchers.Main) {
            adapter.addGroup(group, isCollapsed)
        }
    }
}
