package app.callbacks

/** Objects that hand out the owner their callbacks report to. */
interface CallbackParent {
    fun getCBParent(): Any?
}
