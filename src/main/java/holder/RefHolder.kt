package holder

/**
 * Holds a reference for a callback that must not keep its own: kind says whose. The container
 * keeps one for its back handling (kind 7) and the keypad one for the remote picker (kind 14).
 */
class RefHolder(val kind: Int, var flag: Boolean) {
    var owner: Any? = null
    var ref: Any? = null
}
