/*
 * Supplies an exception whose message comes from a localized missing-resources string.
 */
package com.bravovik.remotefortcl.tools

import com.bravovik.remotefortcl.R
import common.AppContext

class MissingResourcesException : Exception(
    AppContext.getContext().getString(R.string.error_missing_resources)
)
