package coroutineutils

import kotlinx.coroutines.channels.Channel

/** Closes the channel; closing one that is already closed is not an error here. */
fun <T> Channel<T>.closeChannelSafely() {
    try {
        close()
    } catch (_: Exception) {
    }
}
