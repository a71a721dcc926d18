/*
 * Screen ad callback that keeps the host activity's hasPendingState flag in step with the ad: it
 * is set true when the ad is shown and cleared when it is dismissed.
 */
package ads2;

import adcallbacks.ScreenAdCallback;

import adlisteners.AdFailure;

public final class AdLifecycleCallback extends ScreenAdCallback {
    public PelreLixBaseActivity host;

    @Override
    public final void onDismissed() {
        PelreLixBaseActivity pelreLixBaseActivity = this.host;
        if (pelreLixBaseActivity != null) {
            pelreLixBaseActivity.hasPendingState = false;
        }
    }

    @Override
    public final void onFailedToShow(AdFailure adFailure) {
    }

    /**
     * Order matters here: c_2.a runs first, then the flag is set, then onAfterLoad runs, so
     * onAfterLoad already sees hasPendingState as true.
     */
    @Override
    public final void onShown() {
        PelreLixBaseActivity pelreLixBaseActivity = this.host;
        if (pelreLixBaseActivity != null) {
            if (pelreLixBaseActivity != null) {
                com.bumptech.glide.c_2.a(pelreLixBaseActivity);
            }
            pelreLixBaseActivity.hasPendingState = true;
            pelreLixBaseActivity.onAfterLoad();
        }
    }

    /**
     * An impression calls onBeforeLoad on the host. With no host attached, nothing happens.
     */
    @Override
    public final void onImpression() {
        PelreLixBaseActivity pelreLixBaseActivity = this.host;
        if (pelreLixBaseActivity != null) {
            pelreLixBaseActivity.onBeforeLoad();
        }
    }
}
