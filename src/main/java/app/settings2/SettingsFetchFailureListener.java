/*
 * Logs a failed settings fetch as an error, together with the exception.
 */
package app.settings2;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SettingsFetchFailureListener implements OnFailureListener {

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }
}
