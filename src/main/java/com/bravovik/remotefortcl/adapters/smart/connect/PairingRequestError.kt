/*
 * Defines three pairing failures as singleton exceptions; each message is read from string
 * resources through the application context on every access. The exhaustive when means a new
 * subtype will not compile without its own message.
 */
package com.bravovik.remotefortcl.adapters.smart.connect

import com.bravovik.remotefortcl.R
import common.AppContext

sealed class PairingRequestError : Exception() {
    object UserCancelledError : PairingRequestError()
    object MissingResourcesError : PairingRequestError()
    object UserPartialPin : PairingRequestError()

    override val message: String
        get() = when(this) {
            UserCancelledError -> AppContext.getContext().getString(R.string.connection_failed_user_stopped)
            MissingResourcesError -> AppContext.getContext().getString(R.string.error_missing_resources)
            UserPartialPin -> AppContext.getContext().getString(R.string.error_pin_illegal)
        }
}
