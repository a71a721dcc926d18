/*
 * Media file record for a video that adds a duration, with hand-written equality, hashing and text
 * covering all five fields.
 */
package app.connection.ui

import java.util.Date

class VideoAsset(
    val duration: Long,
    override val uriString: String,
    override val fullNameWithExtension: String,
    override val mimeType: String,
    override val date: Date?
) : MediaFileInfo(uriString, fullNameWithExtension, mimeType, date) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another VideoAsset can be equal, so a PhotoAsset with the same four shared fields
        // never matches.
        if (other !is VideoAsset) return false
        return uriString == other.uriString &&
                fullNameWithExtension == other.fullNameWithExtension &&
                mimeType == other.mimeType &&
                date == other.date &&
                duration == other.duration
    }

    /**
     * Chains the fields with a multiplier of 31 in declaration order, with duration last; a null
     * date adds 0, so two assets with null dates and equal other fields hash alike, as equals
     * requires.
     */
    override fun hashCode(): Int {
        var result = uriString.hashCode()
        result = result * 31 + fullNameWithExtension.hashCode()
        result = result * 31 + mimeType.hashCode()
        result = result * 31 + (date?.hashCode() ?: 0)
        return result * 31 + duration.hashCode()
    }

    override fun toString(): String =
        "VideoAsset(uriString=$uriString, fullNameWithExtension=$fullNameWithExtension, mimeType=$mimeType, date=$date, duration=$duration)"
}
