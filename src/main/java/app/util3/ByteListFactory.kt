package app.util3

/** List builders that the Java code calls as statics. */
object ByteListFactory {
    /** A new mutable list holding the given items in order. */
    @JvmStatic
    fun <T> arrayListOf(items: Array<T>): ArrayList<T> = ArrayList(items.asList())
}
