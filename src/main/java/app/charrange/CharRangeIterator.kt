package app.charrange

class CharRangeIterator(first: Char, last: Char, private val step: Int) : Iterator<Char> {
    private val last = last.code

    private var hasNext = if (step > 0) first <= last else first >= last

    // An empty progression starts at its end value
    private var first = if (hasNext) first.code else this.last

    /**
     * Next char in the range.
     */
    override fun next(): Char {
        val value = first

        // The end is found only by equality, so the last value is returned once and the call after
        // it throws.
        if (first == last) {
            if (hasNext) hasNext = false else throw NoSuchElementException()
        } else {
            first += step
        }

        return value.toChar()
    }

    override fun hasNext(): Boolean {
        return hasNext
    }
}
