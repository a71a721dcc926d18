package connection

/** The user cancelled a reconnect from its dialog. */
object ConnectionCancelled : ConnectionOutcomeBase()
