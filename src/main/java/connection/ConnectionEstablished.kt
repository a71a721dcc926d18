package connection

/** The TV answered a reconnect. */
object ConnectionEstablished : ConnectionOutcomeBase()
