/*
 * Holds the four views of one presentation row, looked up once when the holder is built. The !!
 * makes a layout missing titleTV, subtitleTV, optionalIV or btn throw NullPointerException.
 */
package app.presentation

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravovik.remotefortcl.R

class PresentationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView : TextView = itemView.findViewById<TextView>(R.id.titleTV)!!
    val subtitleView : TextView = itemView.findViewById<TextView>(R.id.subtitleTV)!!
    val iconView : ImageView = itemView.findViewById<ImageView>(R.id.optionalIV)!!
    val actionButton : Button = itemView.findViewById<Button>(R.id.btn)!!
}
