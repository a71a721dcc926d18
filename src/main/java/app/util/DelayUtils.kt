package app.util

import androidx.lifecycle.lifecycleScope
import app.discovery2.runLoadingAnimation
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs the screen's scanning animation while the search view shows; one animation at a time. */
object DelayUtils {
    private var animation: Job? = null

    fun delayFor(activity: DiscoveryActivity) {
        if (animation?.isActive == true) return
        val bluetooth = Ref.BooleanRef().apply { element = true }
        val image = Ref.IntRef().apply { element = R.drawable.ic_loading_bt }
        animation = activity.lifecycleScope.launch { runLoadingAnimation(bluetooth, activity, image) }
    }
}
