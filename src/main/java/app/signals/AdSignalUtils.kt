package app.signals

import app.ir.SharedState as AppState

// The member the IR sender needs; the class's other members (ad signal helpers and library copies
// whose dependencies are not built) are in AdSignalUtils.rest.kt, lines unchanged.
abstract class AdSignalUtils {
    companion object{
        @JvmField
        var sharedState: AppState? = null
    }
}
