package connection

/** What the PIN dialog gives back (PinRequestCoroutine): the code typed, or why there is none. */
sealed class ConnectResult<out T> {
    class Success<T>(val value: T) : ConnectResult<T>()
    class Failure(val error: Exception) : ConnectResult<Nothing>()
}
