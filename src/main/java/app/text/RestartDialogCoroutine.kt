package app.text

import app.ui.styledtext.ThemeState
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import ui.dialog.DialogFactory

/** The language pick's restart dialog; the pick launches it as its coroutine's block. */
class RestartDialogCoroutine(private val activity : SettingsActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = show()

    /**
     * Picks the illustration for the current night or day theme; the OK button only pops the
     * overlay.
     */
    fun show() {
        val res = if (ThemeState.isDarkMode()) R.drawable.illu_exit_night_mode
            else R.drawable.illu_exit_day_mode

        // OK only closes the dialog, which a tap on it does anyway.
        val view = DialogFactory.createActionDialog(
            activity,
            R.string.restart_to_apply,
            iconRes = res,
            buttonTextRes = R.string.ok,
            onButtonClick = {},
        )

        view.push()
    }
}
