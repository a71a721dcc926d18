package app.settings;

import coroutines.CoroutineBuilders;

import dispatchers.IoDispatchers;

import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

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
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // Day maps to 1 and night to 2; any other id, including -1 for nothing checked, gives -1.
        int newTheme = (checkedRadioButtonId == R.id.dayThemeRB) ? 1 : (checkedRadioButtonId == R.id.nightThemeRB) ? 2 : -1;
        activityInstance = this.owner.activity;
        // With no activity attached the selection is dropped and no dialog is shown.
        if (activityInstance != null) {
            // Tied to the activity's lifecycle, so the work stops when the activity is destroyed.
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activityInstance);
            CoroutineBuilders.launch(lifecycleScope, IoDispatchers.dispatcher, null, new RestartDialogCoroutine(newTheme, activityInstance, null), 2);
        }
    }
}
