/*
 * Describes a document file with value equality over its file fields and a mutable page title. The
 * size is kept here and not passed to MediaFileInfo.
 */
package app.connection.ui

import java.util.Date

class DocumentAsset(
    val originalFileSize: Long,
    val originalFileUriString: String,
    val originalFileName: String,
    val originalFileMimeType: String,
    val originalFileDate: Date?
) : MediaFileInfo(
    originalFileUriString,
    originalFileName,
    originalFileMimeType,
    originalFileDate
) {
    /**
     * Counts in equals and hashCode, so changing it on an instance already used as a hash key
     * breaks lookups.
     */
    var castedPageTitle: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentAsset) return false
        if (originalFileUriString != other.originalFileUriString) return false
        if (originalFileName != other.originalFileName) return false
        if (originalFileSize != other.originalFileSize) return false
        if (originalFileMimeType != other.originalFileMimeType) return false
        if (originalFileDate != other.originalFileDate) return false
        if (castedPageTitle != other.castedPageTitle) return false
        return true
    }

    /**
     * Folds the six fields with multiplier 31, matching the fields equals compares. A null date or
     * title adds 0. A Long size hashes as its two 32-bit halves XORed, so a size of 5 contributes
     * 5.
     */
    override fun hashCode(): Int {
        var result = originalFileUriString.hashCode()
        result = 31 * result + originalFileName.hashCode()
        result = 31 * result + originalFileSize.hashCode()
        result = 31 * result + originalFileMimeType.hashCode()
        result = 31 * result + (originalFileDate?.hashCode() ?: 0)
        result = 31 * result + (castedPageTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DocumentAsset(" +
                "originalFileUriString=$originalFileUriString, " +
                "originalFileName=$originalFileName, " +
                "originalFileSize=$originalFileSize, " +
                "originalFileMimeType=$originalFileMimeType, " +
                "originalFileDate=$originalFileDate, " +
                "castedPageTitle=$castedPageTitle" +
                ")"
    }
}
