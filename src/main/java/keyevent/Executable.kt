package keyevent

/** A key press named by its key, so the container can handle some keys itself. */
interface Executable {
    val internalProcessKey: String

    fun id(): String? = internalProcessKey
}
