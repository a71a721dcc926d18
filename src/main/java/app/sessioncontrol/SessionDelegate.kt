package app.sessioncontrol

import app.bridge.CommandInterface
import app.commands.RemoteDelegateHub
import app.remote.sender.CommandDispatcher

/**
 * The hub's session: the dispatcher that a voice request goes through, bound to the hub so it
 * reaches the TV the hub holds.
 */
class SessionDelegate {
    var host: RemoteDelegateHub? = null

    private val dispatcher = CommandDispatcher()

    fun getSession(): CommandInterface {
        dispatcher.session = host
        return dispatcher
    }
}
