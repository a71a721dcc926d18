package app.ir

/**
 * What the IR sender keeps between keys: the transmitter and the mode it found on the first key,
 * its logger, and which of the converted patterns goes out next.
 */
class SharedState {
    var logger: Any? = null
    var transmitter: Any? = null
    var mode: Int = 0
    var index: Int = 0
}
