package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's due tasks until the condition holds or the time is up, for screens whose
 * work goes on IO threads and comes back to the main thread. The looper's clock is not moved on.
 */
fun runUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
