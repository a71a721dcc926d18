package app.devicedetails.adapter.holder

import android.view.View

/** The holder of a group's title row; a tap on it opens or closes the group. */
open class GroupViewHolder(itemView: View) : j9.b(itemView)
