// Stand-in for the phone's IR emitter, for tests only: it is not part of the app and is never
// shipped. The IR emitter is a device that Robolectric does not have.
package stubs.tv

import android.content.Context
import android.hardware.ConsumerIrManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Robolectric has no IR emitter: this shadow gives the phone one and records each frame sent
 * through it (frequency and pattern) in [sent], which the tests clear.
 */
@Implements(ConsumerIrManager::class)
class RecordingIrEmitter {
    @Implementation
    protected fun __constructor__(context: Context) = Unit

    @Implementation
    protected fun hasIrEmitter(): Boolean = true

    @Implementation
    protected fun transmit(carrierFrequency: Int, pattern: IntArray) {
        sent.add(carrierFrequency to pattern.toList())
    }

    companion object {
        val sent = CopyOnWriteArrayList<Pair<Int, List<Int>>>()
    }
}
