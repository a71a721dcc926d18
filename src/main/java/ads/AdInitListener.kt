package ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Logs that the ad SDK has started; the app waits for nothing here. */
class AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        FirebaseCrashlytics.getInstance().log("app: Ads initialized")
    }
}
