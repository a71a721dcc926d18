/*
 * Refreshes the host activity's top bar whenever a fragment resumes. If a host is set and it
 * reports a current fragment, the code notifies that fragment, logs its category, posts a deferred
 * top-bar task and sets the title from the category. It then allows fragment replacement and
 * registers the host's lifecycle callbacks.
 */
package ads2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import category.AppCategory as Category
import app.ui.topbar.DeferredActionRunnable

class KeyFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    var host: PelreLixBaseActivity? = null

    // onFragmentDetached is in KeyFragmentCallbacks.rest.kt: the overlay dialogs' visibility update
    // it runs (OverlayDialog.updateDialogVisibility) is not built yet.

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        this.host?.let { myHostActivity ->
            val binding = myHostActivity.getBinding()

            // This is the host's current fragment, which may differ from f, the one that resumed;
            // f is only handed to the runnable.
            val iFragment = myHostActivity.findCurrentFragment()

            if (iFragment != null) {
                iFragment.onResumed()

                val classIdentifier = iFragment.category().name
                FirebaseCrashlytics.getInstance().log("$classIdentifier: onFragmentResumed")

                // Posting defers the runnable until the top bar's message queue reaches it, after
                // the current main-thread work.
                binding.topBar.post(
                    DeferredActionRunnable(
                        binding,
                        f,
                        myHostActivity,
                        iFragment,
                        6
                    )
                )

                // The when has no else, so every category needs a title here, and a new category
                // will not compile without one. For example, TOUCH_PAD maps to R.string.touch_pad.
                val fragmentTopBarText = when (iFragment.category()) {
                    Category.REMOTE -> {
                        R.string.remote
                    }

                    Category.CAST -> {
                        R.string.cast_title
                    }

                    Category.TOUCH_PAD -> {
                        R.string.touch_pad
                    }

                    Category.EXTERNAL_TV -> {
                        R.string.locale_tv
                    }

                    Category.MEDIA -> {
                        R.string.media
                    }

                    Category.APPS -> {
                        R.string.apps
                    }
                }
                binding.topBar.setFeature(fragmentTopBarText)
                // Replacement is enabled only after a current fragment has been set up; host is
                // read again on the next line, so a cleared host skips registration.
                myHostActivity.canReplaceFragment = true
                this.host?.registerLifecycleCallbacks()
            }
        }
    }
}
