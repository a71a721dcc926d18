package app.manualbundle

import java.io.Serializable

/** What the manual-connection screen is started with: the instruction lines it shows, in order. */
class ManualConnectionBundle(val instructions: List<Int>) : Serializable
