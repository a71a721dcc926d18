package app.hardware

import android.content.Context
import android.hardware.ConsumerIrManager
import app.dispatch.StreamHolder

/** Sends IR frames through the phone's built-in emitter (ConsumerIrManager). */
class Transmitter(context: Context) {

    private val manager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?

    /** The platform's IR service needs no starting; a phone without one cannot send. */
    fun start() {
        if (manager == null) throw IllegalStateException("No IR service on this phone")
    }

    /**
     * The platform takes the pattern as an IntArray of durations; a frame in another form (the
     * obsolete string form) fails here, and the sender logs it.
     */
    fun transmit(holder: StreamHolder?) {
        manager!!.transmit(holder!!.frequency, holder.pattern as IntArray)
    }
}
