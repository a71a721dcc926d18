/*
 * Holds one session id as an immutable value with generated equality and copy.
 */
package session

data class SessionDetails(
    val sessionId: String,
)
