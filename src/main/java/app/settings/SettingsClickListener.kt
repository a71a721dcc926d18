package app.settings

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bravovik.remotefortcl.databinding.AboutSectionBinding
import com.bravovik.remotefortcl.databinding.SupportSectionBinding

/**
 * The binding must match actionType: SupportSectionBinding for ACTION_SUB and AboutSectionBinding
 * for any other value. Otherwise the cast throws ClassCastException.
 */
class SettingsClickListener(
    private val binding: ViewBinding,
    private val holder: SettingsAdapter,
    private val actionType: Int
) : View.OnClickListener {

    companion object {
        private const val ACTION_SUB = 0
    }

    override fun onClick(v: View) {
        when (actionType) {
        }
    }
}
