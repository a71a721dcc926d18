/*
 * A CoroutineResult whose getMode reports ResultMode.DEFAULT_FALLBACK.
 */
package app.input

class UserTextFallback(userText: String) : CoroutineResult() {
    val fallbackMode = ResultMode.DEFAULT_FALLBACK

    override fun getMode(): ResultMode {
        return fallbackMode
    }
}
