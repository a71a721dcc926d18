package app.details

import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog2.DialogLayoutTask
import devicedetails.lists.ComponentsAdapter

/**
 * The first step of the details sheet's launch, on the main thread: the grouped list the groups
 * are added to, then the rest of the sheet's show sequence.
 */
class DetailsFetcher(private val owner: BottomDeviceDetailsDialogView, private val params: DialogLayoutTask) {
    fun fetch() {
        val components = ComponentsAdapter(owner)
        owner.componentsAdapter = components
        owner.sheetBinding.contentView.layoutManager = LinearLayoutManager(owner.context)
        owner.sheetBinding.contentView.adapter = components.groupedAdapter
        params.run()
    }
}
