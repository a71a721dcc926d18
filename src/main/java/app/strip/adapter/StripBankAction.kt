/*
 * Acts as a callable whose behaviour depends on kind. Kind 0 inserts item at the start of the
 * section named by source. Kind 1 removes the item with the same id. Both kinds then move the
 * header keys that follow that section and reassign the adapter. Any other kind launches
 * connectRokuDevice on the IO dispatcher. owner, item and source are cast separately for each
 * kind, so an argument of the wrong type throws ClassCastException.
 */
package app.strip.adapter

import android.content.Context
import app.device.remote.connectRokuDevice
import app.device.remote.RokuRemoteAdapter
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import topstrip.LabelRes
import topstrip.UserStripItem

internal class StripBankAction(private val owner: Any, private val item: Any, private val source: Any, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {

                val ownerTyped = owner as ToggleView

                // prepare
                val listAdapter = ownerTyped.listAdapter
                val rv = ownerTyped.binding.recyclerView as RecyclerView
                val itemTyped = item as UserStripItem
                val sectionType = source as LabelRes
                val sectionTitle = rv.context.getString(sectionType.titleRes)

                // search for the section
                var spaceInSectionLeft = 0
                val headerIndexesHolder = listAdapter.headerPositions
                // sort in reverse, so we can shift from the end
                val sortedHeaderIndexes = headerIndexesHolder.keys.sorted().reversed()

                for ((index, key) in sortedHeaderIndexes.withIndex()) {
                    val header = headerIndexesHolder[key]
                    if (header!!.text == sectionTitle) {
                        // For example, with headers at 0, 5 and 9 and the target at 5, the header
                        // at 9 moves to 10 first. Then 5 - (3 - 2) = 4, which is the data index
                        // just after that header. Walking the keys from the highest means each
                        // header moves into a slot that is already free. If no header matches, the
                        // value stays 0 and every header shifts.
                        spaceInSectionLeft = key - (sortedHeaderIndexes.size - (index + 1))
                        break
                    } else {
                        // this header comes after we make space
                        headerIndexesHolder[key]!!.span++
                        headerIndexesHolder[key + 1] = headerIndexesHolder[key]!!
                        headerIndexesHolder.remove(key)
                    }
                }

                // insert into the data source
                val actualDataSource = listAdapter.dataSource
                // An index past the end cannot be passed to add, so the item is appended instead.
                if (actualDataSource.items.size >= spaceInSectionLeft) {
                    actualDataSource.items.add(spaceInSectionLeft, itemTyped)
                } else {
                    // the index is past the end of the list, so append
                    actualDataSource.items.add(itemTyped)
                }

                // Assigning the adapter again makes the RecyclerView lay out its rows afresh from
                // the changed data and header map.
                rv.adapter = listAdapter
            }

            1 -> {

                val ownerTyped = owner as ToggleView

                // prepare
                val listAdapter = ownerTyped.listAdapter
                val rv = ownerTyped.binding.recyclerView as RecyclerView
                val itemTyped = item as UserStripItem
                val sectionType = source as LabelRes

                // search for the item
                val actualDataSource = listAdapter.dataSource
                val foundItem =
                    actualDataSource.items.find { stripItem -> (stripItem as? UserStripItem)?.id == itemTyped.id }
                if (foundItem != null) {
                    val foundIndex = actualDataSource.items.indexOf(foundItem)
                    actualDataSource.items.removeAt(foundIndex)

                    val sectionTitle = rv.context.getString(sectionType.titleRes)

                    // shift back every header which comes after the given section
                    val headerIndexesHolder = listAdapter.headerPositions
                    var passedSection = false

                    // Walking upward, each header after the section titled sectionTitle moves down
                    // one slot and loses one span, matching the removed row. For example, with
                    // headers at 0, 5 and 9 and the section at 5, the header at 9 becomes 8.
                    // Headers up to and including the section keep their keys.
                    for (key in headerIndexesHolder.keys.toList().sorted()) {
                        if (headerIndexesHolder[key]!!.text == sectionTitle) {
                            passedSection = true
                            continue
                        }
                        if (passedSection) {
                            headerIndexesHolder[key]!!.span--
                            headerIndexesHolder[key - 1] = headerIndexesHolder[key]!!
                            headerIndexesHolder.remove(key)
                        }
                    }
                    rv.adapter = listAdapter

                }
            }

            else -> {
                (owner as RokuRemoteAdapter).let {
                    // Nothing is launched when the listener or its scope is null.
                    val scope = it.listener?.getScope()
                    if (scope != null) {
                        val context = item as Context
                        val device = source as SavedContactableDevice
                        scope.launch(Dispatchers.IO) {
                            connectRokuDevice(it, context, device)
                        }
                    }

                }
            }

        }

    }


}
