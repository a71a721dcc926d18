package app.infrared

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.ConsumerIrManager

/** Tells whether the phone has an IR emitter the built-in IR remote can send through. */
class InfraRedDetector(private val context: Context) {

    fun hasIrEmitter(): Boolean {
        // A phone that declares no IR feature has no IR service to ask.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)) return false
        val manager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as? ConsumerIrManager
        return manager?.hasIrEmitter() == true
    }
}
