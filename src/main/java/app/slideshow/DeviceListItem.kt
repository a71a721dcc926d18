package app.slideshow

/**
 * The action a music row offers, in the order the row's action handler (ActionDispatcher kind 2)
 * takes them: stop the download, play the downloaded track, pause it, download it.
 */
enum class DeviceListItem {
    CANCEL_DOWNLOAD,
    PLAY,
    PAUSE,
    DOWNLOAD,
}
