/*
 * A closed set of send failures, each a singleton whose message is read from string resources
 * through AppContext the first time the object is used, so that context must be ready by then.
 */
package com.bravovik.remotefortcl.pelrelix.shared.keysendernew

import androidx.annotation.StringRes

import com.bravovik.remotefortcl.R

import common.AppContext

sealed class SendError(message: String) : Exception(message) {

    object IsBusySendingKeys : SendError(messageFor(R.string.error_busy_sending_keys))
    object IsReconnecting : SendError(messageFor(R.string.error_adapter_not_connected))

    companion object {
        private fun messageFor(@StringRes id: Int): String =
            AppContext.getContext().getString(id)
    }
}
