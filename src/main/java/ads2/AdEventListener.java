/*
 * Ad event callbacks that forward to a host activity. A click passes the host to c_2.a, and a load
 * calls onAdReady on the AdHost that findCurrentFragment returns for the host.
 */
package ads2;

import adlisteners.AdEventCallbacks;

import container.AdHost;

public final class AdEventListener extends AdEventCallbacks {
    /**
     * May be null. Each callback then only runs its superclass call.
     */
    public PelreLixBaseActivity host;

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        PelreLixBaseActivity pelreLixBaseActivity = this.host;
        if (pelreLixBaseActivity != null) {
            com.bumptech.glide.c_2.a(pelreLixBaseActivity);
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        PelreLixBaseActivity pelreLixBaseActivity = this.host;
        if (pelreLixBaseActivity != null) {
            AdHost adSlot = FragmentNavigationKt.findCurrentFragment(pelreLixBaseActivity);
            if (adSlot != null) {
                adSlot.onAdReady();
            }
        }
    }
}
