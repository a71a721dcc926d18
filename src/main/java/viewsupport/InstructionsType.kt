package viewsupport

/** What an "if you need help" line is about; its email link passes it on. */
enum class InstructionsType {
    CONNECTION_INSTRUCTIONS,
    MANUAL_IP,
}
