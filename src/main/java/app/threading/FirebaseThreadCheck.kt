package app.threading

import ads2.PelreLixBaseActivity
import android.os.Looper

/**
 * kind picks the behaviour: 0 to 2 return a Boolean about the calling thread, and any other value
 * marks the receiver's interstitial as shown and returns Unit.
 */
class FirebaseThreadCheck(val kind: Int, val receiver: Any) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            // Whether the current thread is a Firebase background thread
            0 -> {
                val threadName = Thread.currentThread().name
                threadName.startsWith("Firebase Background Thread #")
            }
            // Whether the current thread is a Firebase blocking thread
            1 -> {
                val threadName = Thread.currentThread().name
                threadName.startsWith("Firebase Blocking Thread #")
            }
            // Whether the current thread is not the main thread
            2 -> {
                !Looper.getMainLooper().isCurrentThread
            }
            else -> {
                (receiver as PelreLixBaseActivity).interstitialShown = true
                Unit
            }
        }
}
