package app.util

import android.app.Activity

object ActivityChecks {
    /** An activity that is neither finishing nor destroyed can still show and ask for things. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
