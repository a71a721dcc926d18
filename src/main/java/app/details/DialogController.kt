package app.details

/** The details sheet the discovery screen has open, if any. */
class DialogController {
    var current: BottomDeviceDetailsDialogView? = null

    fun reset() {
        current = null
    }
}
