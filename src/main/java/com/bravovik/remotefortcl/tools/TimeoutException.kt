/*
 * Supplies an exception whose message is the localized connection-timeout string.
 */
package com.bravovik.remotefortcl.tools

import com.bravovik.remotefortcl.R
import common.AppContext

class TimeoutException : Exception(AppContext.getContext().getString(R.string.connection_failed_timeout_reached))
