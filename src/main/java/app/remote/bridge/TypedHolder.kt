package app.remote.bridge

/** Holds the screen a dialog works for, so a step that runs later can tell whether it is still there. */
class TypedHolder<T>(var value: T?)
