package com.bravovik.remotefortcl.tools

import com.bravovik.remotefortcl.R
import core.AppContext

/**
 * The message is looked up at construction, so AppContext must be initialised first.
 */
class MissingResourcesException : Exception(
    AppContext.get().getString(R.string.error_missing_resources)
)
