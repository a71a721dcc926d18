/*
 * Shows the string resource given at construction in the root activity's status text view each
 * time update is called.
 */
package app.startup

import androidx.appcompat.widget.AppCompatTextView
import com.bravovik.remotefortcl.startup.RootActivity

class RootTextUpdater(
    private val activity: RootActivity,
    private val textResId: Int
) {
    fun update() {

        val textView = activity.binding.tvStatus as AppCompatTextView
        val text = activity.getString(textResId)
        textView.text = text
    }
}
