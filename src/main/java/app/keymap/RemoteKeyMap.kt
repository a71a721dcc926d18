package app.keymap

/**
 * The directions of a touchpad gesture. The order matters: RemoteBankData maps them by ordinal
 * (0 up, 1 down, 2 left, 3 right; for volume 0 is down and 1 is up).
 */
enum class RemoteKeyMap {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
