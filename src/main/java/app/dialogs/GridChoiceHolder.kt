package app.dialogs

import androidx.recyclerview.widget.RecyclerView
import com.bravovik.remotefortcl.databinding.ListItemGridChoiceBinding

/** A cell of the rename sheet's avatar grid. */
class GridChoiceHolder(val bind: ListItemGridChoiceBinding) : RecyclerView.ViewHolder(bind.root)
