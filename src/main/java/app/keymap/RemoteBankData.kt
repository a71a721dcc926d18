package app.keymap

import java.util.ArrayList

/**
 * The touchpad's key map of the connected remote: which command a tap with n fingers, a move and a
 * two-finger scroll send, and the pages of its instructions.
 */
interface RemoteBankData {
    fun volumeCommand(fingers: Int, keyMap: RemoteKeyMap): String?

    fun reset()

    fun instructions(): ArrayList<*>

    fun tapCommand(fingers: Int): String?

    fun navigationCommand(keyMap: RemoteKeyMap): String
}
