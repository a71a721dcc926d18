package i9

/**
 * A group of the expandable list the help centre shows (the expandable-list library is not served
 * on Maven Central): a title row and the child rows under it.
 */
abstract class a_2 {
    abstract val items: List<*>
}
