package callback

/** A scanner that reports its results on behalf of an owner object. */
interface ResultCallback {
    val cBParent: Any?
}
