package app.ui.styledtext

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.bravovik.remotefortcl.App
import common.AppContext

/** The appearance chosen in settings (pref current_ui_mode: 1 day, 2 night, -1 automatic). */
object ThemeState {

    val currentTheme: Int
        get() = AppContext.prefs().getInt("current_ui_mode", -1)

    /** Any value other than 1 or 2 follows the system, as the settings screen shows it. */
    fun getThemeMode(theme: Int): Int = when (theme) {
        1 -> AppCompatDelegate.MODE_NIGHT_NO
        2 -> AppCompatDelegate.MODE_NIGHT_YES
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    /** Whether the app shows its night colours now, whichever way they were chosen. */
    fun isDarkMode(): Boolean {
        val uiMode = App.instance!!.resources.configuration.uiMode
        return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
