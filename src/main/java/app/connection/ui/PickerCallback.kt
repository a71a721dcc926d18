package app.connection.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One callback type that switches on kind; source, target and value are cast per kind, so a
 * mismatched type throws ClassCastException.
 */
class PickerCallback(
    private val kind: Int,
    private val source: Any?,
    private val target: Any?,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = source as BaseConnectionFragment
                val activity = target as FragmentActivity
                // Runs in the fragment's lifecycleScope on Main, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) { connectDeviceCoroutine(fragment, activity) }
            }

            // Kinds 1 to 5 and the rest (the slideshow's music and the top strip) are in
            // PickerCallback.rest.kt: their classes are not built yet.
        }
    }
}
