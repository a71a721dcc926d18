package devicedetails

/** A row of a TV's own report, as a description is looked up for it. */
interface DeviceAttribute
