/*
 * Switches the activity's single fragment container to the screen for a chosen app category,
 * registers the fragment lifecycle callbacks, and looks up the fragment on screen. Every replace
 * uses the tag "curr_frag", and findCurrentFragment looks up that same tag, so the two must stay
 * in step. A replace runs only while canReplaceFragment is true, and it sets that flag to false,
 * so later category changes are ignored until something sets it true again. The apps screen works
 * differently: it first checks whether ads may show and loads the app list in a coroutine, then
 * passes the list to the fragment as arguments.
 */
package ads2

import category.AppCategory
import com.bravovik.remotefortcl.R
import container.AdHost
import remote.ui.OnlineRemoteFragment
import actions.TouchPadFragment
import app.picker.CastSelectionFragment
import app.raltevio.RalteVioFragment
import app.pelratro.PelraTroFragment
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.appselection.AppSelectionFragment
import device.DeviceKey
import kotlinx.coroutines.launch
import state.Delay
import util.initSharedState

/**
 * Each branch replaces the container only when the current fragment is not exactly the target
 * class. A subclass or an empty container both count as a mismatch, so an empty container gets
 * filled. Choosing the category already on screen does nothing and leaves canReplaceFragment
 * unchanged.
 */
fun PelreLixBaseActivity.showFragmentFor(category: AppCategory) {
    if (canReplaceFragment.not()) return
    when (category) {
        AppCategory.REMOTE -> {
            val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
            val isCorrectFragment =
                OnlineRemoteFragment::class.java == curr_frag?.javaClass
            if (!isCorrectFragment) {
                // The flag is cleared before the transaction, so a second call that arrives while
                // this commit is still pending is dropped at the guard above.
                canReplaceFragment = false
                val transaction = supportFragmentManager.beginTransaction()
                // Allowing reordering lets the fragment manager optimise this replace together
                // with other pending operations. The fade pair animates the entering and the
                // leaving fragment.
                transaction.setReorderingAllowed(true)
                transaction.setCustomAnimations(
                    R.anim.fragment_switch_fade_in,
                    R.anim.fragment_switch_fade_out
                )
                // Passing the class instead of an instance lets the fragment manager create the
                // fragment itself. The arguments are null because this screen is given none.
                transaction.replace(R.id.fragmentContainerView, OnlineRemoteFragment::class.java, null, "curr_frag")
                transaction.commit()
            }
        }

        AppCategory.TOUCH_PAD -> {
            val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
            val isCorrectFragment =
                TouchPadFragment::class.java == curr_frag?.javaClass
            if (!isCorrectFragment) {
                canReplaceFragment = false
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                transaction.setCustomAnimations(
                    R.anim.fragment_switch_fade_in,
                    R.anim.fragment_switch_fade_out
                )
                transaction.replace(R.id.fragmentContainerView, TouchPadFragment::class.java, null, "curr_frag")
                transaction.commit()
            }
        }

        AppCategory.CAST -> {
            val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
            val isCorrectFragment =
                CastSelectionFragment::class.java == curr_frag?.javaClass
            if (!isCorrectFragment) {
                canReplaceFragment = false
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                transaction.setCustomAnimations(
                    R.anim.fragment_switch_fade_in,
                    R.anim.fragment_switch_fade_out
                )
                transaction.replace(R.id.fragmentContainerView, CastSelectionFragment::class.java, null, "curr_frag")
                transaction.commit()
            }
        }

        AppCategory.MEDIA -> {
            val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
            val isCorrectFragment =
                RalteVioFragment::class.java == curr_frag?.javaClass
            if (!isCorrectFragment) {
                canReplaceFragment = false
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                transaction.setCustomAnimations(
                    R.anim.fragment_switch_fade_in,
                    R.anim.fragment_switch_fade_out
                )
                transaction.replace(
                    R.id.fragmentContainerView,
                    RalteVioFragment::class.java,
                    null,
                    "curr_frag"
                )
                transaction.commit()
            }
        }

        AppCategory.APPS -> {
            // The canReplaceFragment guard is read before this coroutine starts, so two quick APPS
            // calls can both reach this point. The container check below is read again after the
            // suspending loads. If any step fails (ads not allowed, provider not a DeviceKey, or a
            // null app list), the coroutine ends without touching the flag or the container.
            lifecycleScope.launch {
                if (!checkCanShowAds()) return@launch
                val provider = initSharedState(Delay) as? DeviceKey ?: return@launch
                val apps = provider.loadApps(this@showFragmentFor) ?: return@launch
                val args = Bundle()
                // The loaded list reaches the fragment through its arguments under this key, so
                // the value must be Serializable.
                args.putSerializable("all_apps_items", apps)

                val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
                val isCorrectFragment =
                    AppSelectionFragment::class.java == curr_frag?.javaClass
                if (!isCorrectFragment) {
                    canReplaceFragment = false
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setReorderingAllowed(true)
                    transaction.setCustomAnimations(
                        R.anim.fragment_switch_fade_in,
                        R.anim.fragment_switch_fade_out
                    )
                    transaction.replace(R.id.fragmentContainerView, AppSelectionFragment::class.java, args, "curr_frag")
                    transaction.commit()
                }
            }
        }

        AppCategory.EXTERNAL_TV -> {
            val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
            val isCorrectFragment =
                PelraTroFragment::class.java == curr_frag?.javaClass
            if (!isCorrectFragment) {
                canReplaceFragment = false
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                transaction.setCustomAnimations(
                    R.anim.fragment_switch_fade_in,
                    R.anim.fragment_switch_fade_out
                )
                transaction.replace(
                    R.id.fragmentContainerView,
                    PelraTroFragment::class.java,
                    null,
                    "curr_frag"
                )
                transaction.commit()
            }
        }
    }
}

/**
 * The flag stops the same callbacks from being registered twice; onStop clears it after
 * unregistering. Passing true also delivers events for nested child fragments.
 */
fun PelreLixBaseActivity.registerLifecycleCallbacks() {
    if (fragmentCallbacksRegistered) return

    fragmentCallbacksRegistered = true
    supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
}

/**
 * Returns null when no fragment carries the tag, or when the tagged fragment does not implement
 * AdHost.
 */
fun PelreLixBaseActivity.findCurrentFragment(): AdHost? {
    val fragmentManager = supportFragmentManager
    val currentFragment = fragmentManager.findFragmentByTag("curr_frag")
    return currentFragment as? AdHost
}
