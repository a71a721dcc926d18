/*
 * An exception whose message is the app string for the given resource id, or else the given text,
 * or else an empty string; the id wins if both are set.
 */
package com.bravovik.remotefortcl.pelrelix.shared

import androidx.annotation.StringRes

import common.AppContext

class SpecialKeySenderError(@StringRes integer: Int? = null, message: String? = null) : Exception(resolveMessage(integer, message)) {
    companion object {
        private fun resolveMessage(@StringRes integer: Int?, message: String?): String {
            return integer?.let { AppContext.getContext().getString(it) }
                ?: message ?: ""
        }
    }

}
