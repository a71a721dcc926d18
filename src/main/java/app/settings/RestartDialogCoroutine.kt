package app.settings

import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import common.AppContext
import ui.dialog.DialogFactory

class RestartDialogCoroutine(
    private val mode: Int,
    private val activity: SettingsActivity
) {
    operator fun invoke() {
        // The mode is saved before the dialog appears, so it is kept even if the dialog is
        // dismissed.
        AppContext.prefs().putInt(mode, "current_ui_mode")
        // Only mode 1 picks the night illustration; every other value picks the day one.
        val iconRes = if (mode == 1)
            R.drawable.illu_exit_night_mode
        else
            R.drawable.illu_exit_day_mode
        val textRes = R.string.restart_to_apply
        // OK only closes the dialog, which a tap on it does anyway (dismissOnTap); the new mode
        // applies at the next start.
        val okAction = {}
        val dialog = DialogFactory.createActionDialog(
            activity, textRes, iconRes = iconRes, buttonTextRes = R.string.ok, onButtonClick = okAction
        )
        dialog.push()
    }
}
