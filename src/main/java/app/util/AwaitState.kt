package app.util

import app.connection.ConnectedRemote
import app.keymap.RemoteBankData
import app.remote2.InstructionMapper
import state.Delay
import util.initSharedState

/**
 * The connected remote's touchpad map (the state ConnectedRemote names), or null with no remote
 * connected. An adapter that maps the pad itself is its own map; a TV on the network takes the
 * pad's standard map.
 */
suspend fun awaitState(key: ConnectedRemote): Any? {
    val adapter = initSharedState(Delay) ?: return null
    return adapter as? RemoteBankData ?: InstructionMapper(1)
}
