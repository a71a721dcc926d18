/*
 * Holds a help group row's title, top separator and expand arrow, found once per holder, and a
 * missing view makes !! throw.
 */
package help

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bravovik.remotefortcl.R

class HelpGroupViewHolder(itemView: View) : j9.b(itemView) {
    val title: TextView = itemView.findViewById<TextView>(R.id.title_tv)!!
    val separatorTop: View = itemView.findViewById<View>(R.id.separator_top)!!
    val expandIcon: ImageView = itemView.findViewById<ImageView>(R.id.expand_btn)!!
}
