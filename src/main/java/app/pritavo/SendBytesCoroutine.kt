/*
 * Passes the asset and its bytes unchanged to uploadFile.
 */
package app.pritavo

import app.connection.ui.DocumentAsset

internal fun PritaVoFragment.sendBytesCoroutine(file: DocumentAsset, bytes: ByteArray) {
    uploadFile(file, bytes)
}
