package app.session

/**
 * How the app reaches the TV: the phone's IR emitter, IR through the audio jack (INPUT), or the
 * TV's own network remote (SMART).
 */
enum class SessionState {
    IR,
    INPUT,
    SMART,
}
