package dialog
import Eb.R
import Eb.a0
import Hb.Q_2
import Hb.v
import app.dialogs.QuickInputDialog
import app.dialogs.EditDeviceDetailsDialog
import app.dialogs.NicknameCheckCoroutine
import app.details.BottomDeviceDetailsDialogView
import app.details.Component
import app.listeners.setEnabledWithAlpha
import ui.binding.EditDeviceBinding
import ui.binding.BottomInputBinding
import com.bravovik.remotefortcl.form.FormActivity
import androidx.appcompat.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import handlers.ClickHandler

// DialogTextWatcher's branch for a screen that is not built yet: onTextChanged's kind 3.

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            // Fires on every text change, including deletions.
            3 -> (target as ClickHandler).perform()
            // Kinds 0 to 2 and the app list's search (else) are in DialogTextWatcher.kt.
        }
    }



