/*
 * Serializable base for a picked item: URI string, file name, MIME type and optional date.
 */
package app.connection.ui

import java.io.Serializable
import java.util.Date

abstract class MediaFileInfo(
    open val uriString: String,
    open val fullNameWithExtension: String,
    open val mimeType: String,
    open val date: Date?
) : Serializable
