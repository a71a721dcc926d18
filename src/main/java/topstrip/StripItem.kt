package topstrip

/**
 * Base for strip items carrying an id and a host that may be null.
 */
abstract class StripItem(val host: Any?, val id: String) : StripItemBase()
