package keys

/**
 * One part of an IR pattern in Pronto form (the sequence sent once, or the repeat sequence): the
 * carrier frequency in Hz and the on/off durations in microseconds, marks at even places.
 */
class KeySegment(val frequency: Int, val samples: IntArray) {

    /** An empty segment, for a key too short for its own header: it sends nothing. */
    constructor(frequency: Int) : this(frequency, IntArray(0))

    companion object {
        /**
         * Reads length words from offset of the key; each word is a count of carrier cycles, so at
         * 38028 Hz a word of 0x15 (21 cycles) lasts 552 µs.
         */
        @JvmStatic
        fun fromArray(frequency: Int, offset: Int, length: Int, key: IntArray): KeySegment {
            if (frequency <= 0) return KeySegment(frequency)
            val durations = IntArray(length) { (key[offset + it] * 1_000_000L / frequency).toInt() }
            return KeySegment(frequency, durations)
        }
    }
}
