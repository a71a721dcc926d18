package j9

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a child row of the expandable list. */
open class a_2(itemView: View) : RecyclerView.ViewHolder(itemView)
