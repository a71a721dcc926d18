/*
 * Lists the three ways a call can be issued: blocking, future-based or asynchronous.
 */
package call;

public enum CallType {
    BLOCKING,
    FUTURE,
    ASYNC
}
