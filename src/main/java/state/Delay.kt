package state

/**
 * The wait policy a caller passes to initSharedState. The connected adapter is held in memory, so
 * there is only the default: take it as it is.
 */
object Delay {
    val DEFAULT = this
}
