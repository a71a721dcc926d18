package topstrip

/**
 * What the strip's adapter holds: a slot's item, whether a real item or the empty slot's
 * placeholder. The adapter picks the slot's layout by the subclass.
 */
abstract class StripItemBase
