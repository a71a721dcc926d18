package app.connection.model

/** A status a cast screen's connection reports; ConnectionStatuses holds the values it takes. */
interface ConnectionStatus
