package app.callbacks

import app.connection.ui.BaseConnectionFragment

/** Runs once a dialog has gone; kind 5: the cast screen's connecting dialog, so casting starts. */
class DismissCallback(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as BaseConnectionFragment).onConnectionUnavailable()
        }
    }
}
