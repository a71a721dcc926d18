package app.charrange

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive), ClosedCharRange<Char> {
    override val start: Char get() = first

    override val endInclusive: Char get() = last

    override fun isEmpty(): Boolean {
        return start > endInclusive
    }

    override fun equals(other: Any?): Boolean {
        // All empty ranges are equal whatever their bounds, so hashCode gives every empty range
        // the same -1.
        return other is CharRange && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        // For 'a'..'c' this is 31 * 97 + 99 = 3106.
        return if (isEmpty()) -1 else (31 * start.code + endInclusive.code)
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }

    companion object {
        init {
            // Builds an empty range of values of type Char when the class loads.
            CharRange(1.toChar(), 0.toChar())
        }
    }
}
