/*
 * Holds three bb.b values named javaClass, kotlinReadOnly and kotlinMutable.
 */
package mapping

internal data class PlatformMutabilityMapping(
        val javaClass: bb.b,
        val kotlinReadOnly: bb.b,
        val kotlinMutable: bb.b)
