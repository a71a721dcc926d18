package app.remote

import android.os.Build

/** Whether the platform's own IR API (ConsumerIrManager, Android 4.4 and newer) is there. */
object RemoteSystem {
    fun isAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
}
