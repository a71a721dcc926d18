package app.listdialog

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding
import ui.dialog.BaseCentralDialog

/** A dialog that offers a list to choose from under a title (the slideshow's resolutions). */
class ListSheetDialog(context: Context) : BaseCentralDialog(context) {
    override val crashUniqueIdentifier: String = "lsd"

    override fun createBinding(): ViewBinding = ListSheetDialogBinding.inflate(LayoutInflater.from(context), this, true)

    // The dialog stands in the middle of the screen, so there is no sheet to drag.
    fun setDraggable(draggable: Boolean) {}

    companion object {
        fun attachAdapter(dialog: ListSheetDialog, adapter: RecyclerView.Adapter<*>) {
            val list = (dialog.binding as ListSheetDialogBinding).recyclerView
            list.layoutManager = LinearLayoutManager(dialog.context)
            list.adapter = adapter
        }
    }
}
