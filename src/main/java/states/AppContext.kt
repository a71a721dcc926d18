package states

/** A state of the connection screen; each state class names one step of the attempt. */
abstract class AppContext
