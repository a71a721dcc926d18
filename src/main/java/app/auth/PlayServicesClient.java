/*
 * Client on the Play services API base class that reports how sign-in services are available.
 * getAvailability maps the availability checker's result to a code of 2, 3 or 4 and stores it in
 * the static cachedAvailability, where 1 means not yet computed.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import app.availability.AvailabilityChecker;
import app.availability.ServicesAvailability;
import app.modules.ModuleVersions;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k_2;

public final class PlayServicesClient extends k_2 {
    public static int cachedAvailability = 1;

    // The result is computed once and kept in a static field
    public final synchronized int getAvailability() {
        int loadWithColor = cachedAvailability;
        if (loadWithColor == 1) {
            Context applicationContext = getApplicationContext();
            AvailabilityChecker checker = ServicesAvailability.checker;
            int status = checker.isAvailable(applicationContext, 12451000);
            // Status 0 gives 4; otherwise a non-null error resolution, or a local version of 0 for
            // the fallback module, gives 2, and anything else gives 3.
            if (status == 0) {
                loadWithColor = 4;
                cachedAvailability = 4;
            } else if (checker.getErrorResolution(applicationContext, status, null) != null || ModuleVersions.getLocalVersion(applicationContext, "com.google.android.gms.auth.api.fallback") == 0) {
                loadWithColor = 2;
                cachedAvailability = 2;
            } else {
                loadWithColor = 3;
                cachedAvailability = 3;
            }
        }
        // Once the value is 2, 3 or 4 the shown code never checks again and returns the stored
        // code.
        return loadWithColor;
    }

    public PlayServicesClient(Context context, Activity activity, i_2 api, com.google.android.gms.common.api.e options, j_2 settings) {
        super(context, activity, api, options, settings);
    }
}
