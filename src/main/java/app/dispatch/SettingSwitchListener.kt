package app.dispatch

import app.ui.styledtext.OnCheckedChangeListener
import com.bravovik.remotefortcl.addtomodulesssss.views.iOSSwitchView

/**
 * The change listener of the settings switches. The switch and the row click store the setting
 * themselves (iOSSwitchView.onTouchEvent, SettingsItemClickListener), so a change needs nothing
 * more here; the switch reads target to know it sits in the settings list.
 */
class SettingSwitchListener(val target: Any) : OnCheckedChangeListener {
    override fun onCheckedChanged(view: iOSSwitchView, isChecked: Boolean) {}
}
