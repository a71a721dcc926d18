package container

import app.purchase.ButtonStyle
import keyevent.KeyAction
import java.io.Serializable

/**
 * The key side of the container: the fragments hand their key actions to the host through it.
 * (The "Ad" in the name is not ad code.)
 */
interface AdNavigation {
    suspend fun performKeyAction(action: KeyAction, navDestination: ButtonStyle): Serializable?
    fun onKeyAction(action: KeyAction, destination: ButtonStyle)
    suspend fun handleKeyAction(action: KeyAction): Serializable?
}
