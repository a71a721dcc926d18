package navigation

import android.app.Activity

/** Leaves a screen the way the remove-ads screen does once it has nothing more to offer. */
class ScreenNavigator private constructor() {

    fun leave(activity: Activity) {
        activity.finish()
    }

    /** The screen closes without the slide of a normal back. */
    fun close(activity: Activity) {
        activity.overridePendingTransition(0, 0)
    }

    companion object {
        private val instance = ScreenNavigator()

        @JvmStatic
        fun getInstance(): ScreenNavigator = instance
    }
}
