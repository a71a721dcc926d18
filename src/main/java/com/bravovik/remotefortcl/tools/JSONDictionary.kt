package com.bravovik.remotefortcl.tools

/**
 * Wraps a string-to-string dictionary.
 */
class JSONDictionary(val dict: Map<String, String>)
