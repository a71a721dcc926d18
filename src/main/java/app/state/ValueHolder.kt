package app.state

/** One value that a listener keeps between its calls. */
class ValueHolder(var value: Any?)
