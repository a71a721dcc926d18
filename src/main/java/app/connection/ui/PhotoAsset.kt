/*
 * Media file record for a photo, whose equality and hashing come from its four constructor fields.
 */
package app.connection.ui

import java.util.Date

data class PhotoAsset(
    override val uriString: String,
    override val fullNameWithExtension: String,
    override val mimeType: String,
    override val date: Date?
) : MediaFileInfo(uriString, fullNameWithExtension, mimeType, date)
