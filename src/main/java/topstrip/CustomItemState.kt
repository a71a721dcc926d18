package topstrip

/**
 * The host of an item that sends no key but runs an action in the container; the only one is
 * disconnect.
 */
class CustomItemState(val action: DisconnectAction)

enum class DisconnectAction {
    DISCONNECT
}
