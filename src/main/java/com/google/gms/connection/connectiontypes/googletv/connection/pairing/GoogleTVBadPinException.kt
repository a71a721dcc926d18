package com.google.gms.connection.connectiontypes.googletv.connection.pairing

/** The TV refused the pairing code the user typed. */
class GoogleTVBadPinException(message: String = "Error: Bad PIN") : Exception(message)
