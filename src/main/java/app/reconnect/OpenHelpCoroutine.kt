/*
 * Opens the help selection screen, always passing is_device_connected as true.
 */
package app.reconnect

import android.content.Intent
import ads2.PelreLixBaseActivity
import com.bravovik.remotefortcl.help.HelpSelectionActivity

fun PelreLixBaseActivity.openHelpCoroutine() {
    val intent = Intent(this, HelpSelectionActivity::class.java)
    intent.putExtra("is_device_connected", true)
    this.startActivity(intent)
}
