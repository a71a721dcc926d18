package discoverers

/** A discoverer hands out the owner its callbacks report to. */
typealias Discoverer = app.callbacks.CallbackParent
