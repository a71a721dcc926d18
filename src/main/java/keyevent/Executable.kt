package keyevent

/** A key press named by its key, so the container can handle some keys itself. */
interface Executable {
    val internalProcessKey: String

    fun id(): String? = internalProcessKey

    // The key's name as the remote's layout and the external-TV buttons name it.
    val label: String get() = internalProcessKey
}
