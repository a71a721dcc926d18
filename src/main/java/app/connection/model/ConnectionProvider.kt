package app.connection.model

/** A connected TV's adapter that cast screens can reach the TV through. */
interface ConnectionProvider {
    suspend fun currentConnection(): ConnectionHandle?
}
