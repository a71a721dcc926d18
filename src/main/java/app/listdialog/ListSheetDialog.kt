package app.listdialog

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding
import ui.dialog.BaseCentralDialog

/** A dialog that offers a list to choose from under a title (the slideshow's resolutions and its music). */
class ListSheetDialog(context: Context) : BaseCentralDialog(context) {
    override val crashUniqueIdentifier: String = "lsd"

    override fun createBinding(): ViewBinding = ListSheetDialogBinding.inflate(LayoutInflater.from(context), this, true)

    // The dialog stands in the middle of the screen, so there is no sheet to drag.
    fun setDraggable(draggable: Boolean) {}

    /**
     * Shows a status line over the list (the music list's loading and its error): the header
     * line takes the text, its size and colour; [visible] is whether the list's loading goes on.
     */
    fun showStatus(visible: Boolean, text: String, @DimenRes textSizeRes: Int, @ColorRes textColorRes: Int) {
        with((binding as ListSheetDialogBinding).headerView) {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSizeRes))
            setTextColor(ContextCompat.getColor(context, textColorRes))
            visibility = View.VISIBLE
            alpha = 1f
        }
    }

    companion object {
        fun attachAdapter(dialog: ListSheetDialog, adapter: RecyclerView.Adapter<*>) {
            val list = (dialog.binding as ListSheetDialogBinding).recyclerView
            list.layoutManager = LinearLayoutManager(dialog.context)
            list.adapter = adapter
        }
    }
}
