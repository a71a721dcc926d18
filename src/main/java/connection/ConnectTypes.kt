package connection

/** The ways a saved device can be reached; empty until a connection adds one. */
class ConnectTypes
