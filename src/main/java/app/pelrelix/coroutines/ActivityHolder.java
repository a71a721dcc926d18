/*
 * Mutable holder for one SmartPelreLixActivity reference, which stays null until something assigns
 * it.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

public final class ActivityHolder {

    public SmartPelreLixActivity activity;
}
