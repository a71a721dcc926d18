/*
 * Provides a single shared timeout exception with a fixed message.
 */
package com.bravovik.SkyRemoteUK.tools

class PendingRequestHandler {
    sealed class AppError {
        object TimeoutError : Exception("Request timed out")
    }
}
