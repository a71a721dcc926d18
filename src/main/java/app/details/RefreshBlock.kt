package app.details


/**
 * After a rename: the sheet shows the new name, and the saved TV is stored and its tile redrawn.
 * Runs on the main thread.
 */
class RefreshBlock(private val resolver: SmartDeviceResolver, private val name: String) {
    fun run() {
        val sheet = resolver.owner ?: return
        sheet.sheetBinding.nameTv.text = name
        sheet.refreshSavedTile()
    }
}
