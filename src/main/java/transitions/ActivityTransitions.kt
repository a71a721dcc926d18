package transitions

import android.app.Activity
import com.bravovik.remotefortcl.R

/** Screen-change animations for Android 14 and later, where overridePendingTransition is deprecated. */
object ActivityTransitions {
    /** The screen just started fades in over the one that is leaving. */
    fun applyFade(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.fade_in, R.anim.fade_out)
    }
}
