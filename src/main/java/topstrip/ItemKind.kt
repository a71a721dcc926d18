package topstrip

/**
 * What a tap on a key item sends: a remote key, an app to launch or an input to switch to.
 */
enum class ItemKind {
    NORMAL,
    APP,
    INPUT
}
