package app.connection.ui

/**
 * Coroutine body that only asks the owning fragment to connect.
 */
class PreviewCoroutine(
    private val owner: BaseConnectionFragment,
) {

    suspend operator fun invoke() {
        owner.connectIfNeeded()
    }
}
