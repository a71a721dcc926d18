/*
 * Guards a single value with a coroutine Mutex, so suspending reads and writes never interleave.
 */
package app.text

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutexHolder<T>(private var value : T) {
    private val mutex = Mutex()

    suspend fun getValue() : T {
        mutex.withLock { return value }
    }

    suspend fun setValue(value : Boolean) {
        mutex.withLock { this.value = value as T }
    }
}
