package app.scheduler

import android.content.Context
import app.infrared.InfraRedDetector
import app.stub.StubType
import common.AppContext

/**
 * Runs the hardware check its type names and keeps the result. Status 1 means the hardware is
 * missing, 0 that it is there.
 */
class ScheduledTask(private val context: Context, private val type: StubType) {

    fun detectStatus(): Int {
        val present = when (type.name) {
            InfraRedDetector::class.java.simpleName -> InfraRedDetector(context).hasIrEmitter()
            else -> false
        }
        return if (present) 0 else 1
    }

    /** Stores the status under the check's name, so later runs can read it. */
    fun saveStatus(status: Int) {
        AppContext.prefs().putInt(status, "status_" + type.name)
    }
}
