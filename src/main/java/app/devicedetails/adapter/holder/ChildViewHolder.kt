package app.devicedetails.adapter.holder

import android.view.View

/** The holder of a child row. */
open class ChildViewHolder(itemView: View) : j9.a_2(itemView)
