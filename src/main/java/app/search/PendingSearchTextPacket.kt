package app.search

/**
 * Pending search text change: the bytes of the added text and the text length reached
 * once they are applied.
 */
data class PendingSearchTextPacket(
    val deltaTextBytes: ByteArray,
    val targetTextLength: Int,
)
