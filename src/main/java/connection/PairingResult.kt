package connection

/** The answer to a pairing request: a PIN to send, the user giving up, or an error. */
sealed class PairingResult

class PendingConnection(val key: String) : PairingResult()

object ConnectionFinished : PairingResult()

class PairingError(val error: Exception) : PairingResult()
