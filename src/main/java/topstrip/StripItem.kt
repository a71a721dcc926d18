package topstrip

/**
 * Base for strip items carrying an id and a host that may be null.
 */
abstract class StripItem(val host: Any?, val id: String) : StripItemBase()

/** A strip item as the picker and its actions call it: one the user puts into or takes out of a slot. */
typealias UserStripItem = StripItem
