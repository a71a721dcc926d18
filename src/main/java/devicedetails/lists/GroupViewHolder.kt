/*
 * Holds the group row's title and expand arrow; the !! makes construction throw if the inflated
 * layout lacks title_tv or expand_btn.
 */
package devicedetails.lists

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.devicedetails.adapter.holder.GroupViewHolder as BaseGroupViewHolder
import com.bravovik.remotefortcl.R

class GroupViewHolder(view: View) : BaseGroupViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.title_tv)!!
    val expandButton: ImageView = view.findViewById<ImageView>(R.id.expand_btn)!!
}
