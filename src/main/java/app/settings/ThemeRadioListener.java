/*
 * Settings listener that maps a theme radio group's checked button to a theme code when the
 * selection changes. If the owning adapter has an activity, it starts a restart-dialog coroutine
 * with that code.
 */
package app.settings;

import android.widget.RadioGroup;


import com.bravovik.remotefortcl.R;
import com.bravovik.remotefortcl.settings.SettingsActivity;

public final class ThemeRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    public final SettingsAdapter owner;

    public ThemeRadioListener(SettingsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SettingsActivity activityInstance;
        // The id is read back from the group, and the i parameter is not used.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // Day gives 1 and night gives 2; any other id gives -1, including the -1 that Android
        // reports when nothing is checked.
        int newTheme = (checkedRadioButtonId == R.id.dayThemeRB) ? 1 : (checkedRadioButtonId == R.id.nightThemeRB) ? 2 : -1;
        activityInstance = this.owner.activity;
        // If the adapter has no activity, the change is ignored and no dialog starts.
        if (activityInstance != null) {
            // The radio group calls this on the main thread, where the dialog's views are built.
            new RestartDialogCoroutine(newTheme, activityInstance).invoke();
        }
    }
}
