package detailsview

/** The item the details sheet shows: a saved TV's details or a found TV's. */
class DetailsItemState(private val item: Any?) {
    fun value(): Any? = item
    fun getValue(): Any? = item
    fun currentValue(): Any? = item
}
