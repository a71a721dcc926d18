package app.display

import android.content.res.Resources

/** The screen's size as the drag of a bottom dialog measures the finger's distance from its bottom. */
object DisplayUtils {
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
