/*
 * Pairs a lower and an upper value of one type.
 */
package dorviza

internal data class ApproximationBounds<E>(val lower: E, val upper: E)
