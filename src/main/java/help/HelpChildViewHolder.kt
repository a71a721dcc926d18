/*
 * Holds the description and read-more views of one help child row, and a missing id throws at
 * construction.
 */
package help

import android.view.View
import android.widget.TextView
import com.bravovik.remotefortcl.R

class HelpChildViewHolder(itemView: View) : j9.a_2(itemView) {
    val descriptionView: TextView = itemView.findViewById<TextView>(R.id.description_tv)!!
    val readMoreView: TextView = itemView.findViewById<TextView>(R.id.read_more_tv)!!
}
