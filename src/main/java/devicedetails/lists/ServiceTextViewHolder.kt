/*
 * Holds a text row's title and value TextViews, filled by onBindChild; a missing id throws at
 * construction.
 */
package devicedetails.lists

import android.view.View
import android.widget.TextView
import app.devicedetails.adapter.holder.ChildViewHolder
import com.bravovik.remotefortcl.R

class ServiceTextViewHolder(view: View) : ChildViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.title_tv)!!
    val value: TextView = view.findViewById<TextView>(R.id.value_tv)!!
}
