package app.search

/**
 * The text-field counters the TV's IME messages carry (VoiceLinkSession reads them in): the field
 * and IME counters as the TV encoded them, and the field's text length. Null until the TV has
 * sent them.
 */
object SessionProps {
    @JvmField var fieldCounter: ByteArray? = null
    @JvmField var imeCounter: ByteArray? = null
    @JvmField var textLength: ByteArray = ByteArray(0)
}
