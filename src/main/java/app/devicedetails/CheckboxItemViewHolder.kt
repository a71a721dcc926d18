/*
 * Looks up the title, subtitle and checkbox views of one inflated row once, so
 * DeviceDetailsAdapter can fill them on every bind without searching again.
 */
package app.devicedetails

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravovik.remotefortcl.R

class CheckboxItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.title_tv)
    val subtitleView: TextView = view.findViewById(R.id.subtitle_tv)
    val checkBox: CheckBox = view.findViewById(R.id.checkbox)

}
