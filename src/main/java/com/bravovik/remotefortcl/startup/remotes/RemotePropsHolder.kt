package com.bravovik.remotefortcl.startup.remotes

/**
 * Holds a key and a value as raw bytes.
 */
data class RemotePropsHolder(val k: ByteArray, val v: ByteArray)
