package app.dispatch

/**
 * One IR frame ready for the transmitter: the carrier frequency in Hz and the pattern, an IntArray
 * of on/off durations, or for the obsolete string form an array holding one string.
 */
class StreamHolder(val frequency: Int, val pattern: Any) {
    constructor(frequency: Int, pattern: IntArray) : this(frequency, pattern as Any)
    constructor(frequency: Int, pattern: Array<Any>) : this(frequency, pattern as Any)
}
