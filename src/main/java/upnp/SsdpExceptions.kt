package upnp

/** A search reply without the blank line that ends its headers, or without a LOCATION. */
object InvalidResponseException : Exception("Invalid SSDP response")

/** A reply from a router rather than a TV. */
object UnsupportedDeviceException : Exception("Unsupported SSDP device")
