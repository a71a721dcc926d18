package app.connection.model

/**
 * The cast screen's view of the TV: CONNECTING until the TV is asked, then CONNECTED when it
 * answers, NO_CLIENT when it does not (the screen shows error_no_client).
 */
enum class ConnectionStatuses : ConnectionStatus {
    CONNECTING,
    NO_CLIENT,
    CONNECTED,
}
