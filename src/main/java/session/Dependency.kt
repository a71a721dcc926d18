/*
 * Pairs a coroutine Mutex with an optional Subscriber and compares instances by both.
 */
package session

import kotlinx.coroutines.sync.Mutex
import text.Subscriber

class Dependency(
    val mutex: Mutex
) {
  var subscriber: Subscriber? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Dependency) return false
    return mutex == other.mutex && subscriber == other.subscriber
  }

  /**
   * Depends on the mutable subscriber, so setting it changes the hash and a stored key can no
   * longer be found in hash-based collections.
   */
  override fun hashCode(): Int = mutex.hashCode() * 31 + (subscriber?.hashCode() ?: 0)

  override fun toString(): String = "Dependency(mutex=$mutex, subscriber=$subscriber)"
}
