package app.transmit

import android.content.Context
import android.hardware.ConsumerIrManager
import app.hardware.Transmitter

/**
 * Finds how the phone sends IR and holds the transmitter for it. Mode 1 is the platform's IR
 * service with an emitter; 0 is none found.
 */
class ScheduledTask(private val context: Context, val logger: Any?) {

    var handler: Any? = null

    fun detectMode(): Int {
        val manager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
        return if (manager != null && manager.hasIrEmitter()) 1 else 0
    }

    fun setMode(mode: Int) {
        handler = Transmitter(context)
    }
}
