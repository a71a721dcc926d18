package extension

import app.version.BinaryVersion

/**
 * VERSION is 1.0.7.
 */
class Version(vararg numbers: Int) : BinaryVersion(*numbers) {
    companion object {
        @JvmField
        val VERSION = Version(1, 0, 7)

        /**
         * Runs once, on first use of the companion, after VERSION is assigned, since initializers
         * run in source order.
         */
        init {
            // An empty version is created here and not kept
            Version()
        }
    }
}
