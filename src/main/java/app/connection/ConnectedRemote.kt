package app.connection

/** The key of the shared state that holds the connected remote's touchpad map (see awaitState). */
object ConnectedRemote
