package holder

/** Holds one value that is read but never replaced. */
class ROHolder<T>(val task: T)
