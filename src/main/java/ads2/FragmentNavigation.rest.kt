package ads2

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.appselection.AppSelectionFragment
import app.picker.CastSelectionFragment
import category.AppCategory
import com.bravovik.remotefortcl.R
import container.AdHost
import delay.Delay
import devicekey.DeviceKey
import app.pelratro.PelraTroFragment
import kotlinx.coroutines.launch
import remote.ui.OnlineRemoteFragment
import sharedstate.initSharedState
import actions.TouchPadFragment

// Branches of showFragmentFor whose screens are not built yet (touchpad, media pad, cast, external
// TV, apps). The touchpad and media branches carry the labels the fragments report.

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

        // The canReplaceFragment check above ran before these suspensions and is not repeated
        // afterwards. The function returns without change if ads are not allowed, no DeviceKey
        // provider exists, or no apps load.
        AppCategory.APPS -> {
            lifecycleScope.launch {
                if (!checkCanShowAds()) return@launch
                val provider = initSharedState(Delay) as? DeviceKey ?: return@launch
                val apps = provider.loadApps(this@showFragmentFor) ?: return@launch
                val args = Bundle()
                // The app list reaches AppSelectionFragment as the "all_apps_items" argument.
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
