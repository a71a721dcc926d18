// The member of SsdpClient.kt that belongs to the event builder fused into this class; it
// stays out of the build (see README.md).
package ssdp

import com.google.android.datatransport.runtime.AutoValue_EventInternal
import com.google.android.datatransport.runtime.EncodedPayload

    fun build(): AutoValue_EventInternal {
        // Names of all missing required fields are collected so one exception lists them together,
        // e.g. " transportName uptimeMillis".
        var str = ""
        if ((service as String?) == null) {
            str = str + " transportName"
        }
        if ((mutex as EncodedPayload?) == null) {
            str = str + " encodedPayload"
        }
        if ((unicastSocket as Long?) == null) {
            str = str + " eventMillis"
        }
        if ((multicastSocket as Long?) == null) {
            str = str + " uptimeMillis"
        }
        if ((autoMetadata as HashMap<String, String>?) == null) {
            str = str + " autoMetadata"
        }
        if (!str.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + str)
        }
        // seenKeys, sourceCode, fingerprint, extraBytes and extraData are optional and pass
        // through as null when unset.
        return AutoValue_EventInternal(
            service as String?,
            seenKeys as Int?,
            mutex as EncodedPayload?,
            unicastSocket as Long,
            multicastSocket as Long,
            autoMetadata as HashMap<String, String>,
            sourceCode as Int?,
            fingerprint as String?,
            extraBytes as ByteArray?,
            extraData as ByteArray?
        )
    }
