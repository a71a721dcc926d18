/*
 * An exception carrying a fixed no-content error message.
 */
package com.bravovik.remotefortcl.adapters.smart.connect.types.tcl.connectors.roku

class NoContentException : Exception ("Error: No content")
