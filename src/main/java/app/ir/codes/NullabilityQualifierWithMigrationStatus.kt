/*
 * Pairs a Source qualifier with a flag that defaults to false.
 */
package app.ir.codes

data class NullabilityQualifierWithMigrationStatus(val qualifier: Source, val isForWarningOnly: Boolean = false)
