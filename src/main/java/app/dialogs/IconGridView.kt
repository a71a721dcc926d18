package app.dialogs

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.ui.overlay.DraggableBottomDialog

/** A bottom sheet with a grid of icons; the grid is laid out once the sheet shows (TaskDispatcher 18). */
abstract class IconGridView(activity: Activity) : DraggableBottomDialog(activity) {
    abstract val gridAdapter: RecyclerView.Adapter<*>
}
