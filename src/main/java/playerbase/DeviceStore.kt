package playerbase

import app.base.BaseActivity

/**
 * The base of the screens that show a guide video beside their content (the manual-connection
 * screen). It keeps whether the video is fullscreen, which back reads, and names the callbacks a
 * screen overrides for its dialogs and for entering and leaving fullscreen.
 */
abstract class DeviceStore : BaseActivity() {

    /** Whether the video fills the screen; back leaves fullscreen before it closes the screen. */
    var isFullscreen = false

    /** 1 when a dialog of the screen attaches, 2 when it detaches. */
    abstract fun onDialogState(dialogState: Int)

    abstract fun onEnterFullscreen()

    abstract fun onExitFullscreen()

    /** The same moves, for a player that can't switch by itself. */
    abstract fun onEnterFullscreenFallback()

    abstract fun onExitFullscreenFallback()
}
