package network

/** How the phone is connected now. */
enum class NetworkType { WIFI, CELLULAR, DISCONNECTED }
