package app.connection.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that only asks the owning fragment to connect; the scope argument is not used.
 */
class PreviewCoroutine(
    private val owner: BaseConnectionFragment,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.connectIfNeeded()
    }
}
