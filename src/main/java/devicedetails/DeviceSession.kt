package devicedetails

/** What the details collector shows its groups in (the details sheet). */
interface DeviceSession
