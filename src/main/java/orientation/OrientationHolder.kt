package orientation

/** Holds the IR-input container's orientation listener between its resumes and pauses. */
class OrientationHolder {
    var listener: Any? = null
}
