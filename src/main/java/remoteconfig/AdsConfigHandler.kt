package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Reads numeric remote-config values, such as the marker of the last server-side data update. */
class AdsConfigHandler {
    // A missing or non-numeric value reads as -1, the same as "never stored".
    fun configByDigitsKey(key: String): Long =
        FirebaseRemoteConfig.getInstance().getString(key).toLongOrNull() ?: -1L
}
