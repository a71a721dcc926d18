package store

/** The device config in force for this run; App replaces it with a saved one at start. */
object DeviceStore {
    var value: String? = null
}
