package category

import androidx.annotation.StringRes
import com.bravovik.remotefortcl.R

/**
 * The container's features. The fragments report these for themselves, FragmentNavigation opens
 * the fragment for each, and the top bar shows the title.
 */
enum class AppCategory(@StringRes val title: Int) {
    REMOTE(R.string.remote),
    CAST(R.string.cast_title),
    TOUCH_PAD(R.string.touch_pad),
    EXTERNAL_TV(R.string.locale_tv),
    MEDIA(R.string.media),
    APPS(R.string.apps);

    // The name is what the prefs store for the last opened feature.
    val key: String get() = name
}
