/*
 * Holds a link row's two TextViews, which onBindChild fills with the item title and URL; a missing
 * id throws at construction.
 */
package devicedetails.lists

import android.view.View
import android.widget.TextView
import app.devicedetails.adapter.holder.ChildViewHolder
import com.bravovik.remotefortcl.R

class ServiceLinkViewHolder(view: View) : ChildViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.title_tv)!!
    val subtitle: TextView = view.findViewById<TextView>(R.id.subtitle_tv)!!
}
