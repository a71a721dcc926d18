package j9

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a group row of the expandable list; a tap on it opens or closes the group. */
open class b(itemView: View) : RecyclerView.ViewHolder(itemView)
