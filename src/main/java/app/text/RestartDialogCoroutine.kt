package app.text

import app.dialog2.OverlayDialog
import app.ui.styledtext.ThemeState
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import ui.dialog.DialogFactory

class RestartDialogCoroutine(private val activity : SettingsActivity) {

    /**
     * Picks the illustration for the current night or day theme; the OK button only pops the
     * overlay.
     */
    fun show() {
        val res = if (ThemeState.isNight()) R.drawable.illu_exit_night_mode
            else R.drawable.illu_exit_day_mode

        val view = DialogFactory.createActionDialog(
            context = activity,
            titleResId = R.string.restart_to_apply,
            illustrationRes = res,
            buttonTextRes = R.string.ok,
            onButtonClick = { OverlayDialog.pop() },
        )

        OverlayDialog.push(view = view)
    }
}
