package com.bravovik.remotefortcl.tools

import com.bravovik.remotefortcl.R
import core.AppContext

/**
 * The message string is resolved when the exception is created, which needs AppContext ready.
 */
class TimeoutException : Exception(AppContext.get().getString(R.string.connection_failed_timeout_reached))
