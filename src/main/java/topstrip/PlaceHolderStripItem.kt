package topstrip

/**
 * An empty slot of the strip. The strip view fills the positions nothing is saved for with it and
 * calls it EmptyStripItem; the adapter shows it with the place-holder layout.
 */
class PlaceHolderStripItem : StripItemBase()

typealias EmptyStripItem = PlaceHolderStripItem
