package voicestate

/** Where the voice dialog is: waiting for the mic, hearing a command, or sending what it heard. */
enum class RecognitionPhase {
    IDLE,
    LISTENING,
    LOADING
}
