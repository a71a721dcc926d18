package app.ui.styledtext

import com.bravovik.remotefortcl.addtomodulesssss.views.iOSSwitchView

/** Told when an iOSSwitchView reaches its new checked state. */
interface OnCheckedChangeListener {
    fun onCheckedChanged(view: iOSSwitchView, isChecked: Boolean)
}
