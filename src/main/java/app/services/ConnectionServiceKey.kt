package app.services

/** The key cast screens ask the shared state with for the TV's connection (a ConnectionProvider). */
object ConnectionServiceKey
