package app.mode

/**
 * The converter types are numbered from 1 (ToCycles, ToIntervals, ToObsoleteSamsungString,
 * ToCyclesHtcPattern, as ZenveZaHelper.conversionName names them); the sender's branches are
 * numbered from 0 in the same order.
 */
object ModeMapper {
    fun ordinalOf(converterType: Int): Int = converterType - 1
}
