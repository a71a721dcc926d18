package state

/** The connection screen's state base under the name the dispatcher and Connected use. */
typealias AppContext = states.AppContext
